/*
 * Builds an HttpSecurityRecorder from the runtime HTTP configuration, wrapped in a RuntimeValue,
 * and the build-time HTTP configuration, then stores what setupBasicAuth returns. deploy names the
 * step before deploy_0 runs with a one-slot results array.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.vertx.http.runtime.security.HttpSecurityRecorder;

/**
 * Startup task that stores the supplier of the Basic authentication mechanism under "proxykey42".
 */
public class HttpSecurityProcessor$initBasicAuth implements StartupTask {
    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("HttpSecurityProcessor.initBasicAuth");
        deploy_0(context, new Object[1]);
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    public void deploy_0(StartupContext context, Object[] results) {
        results[0] = new HttpSecurityRecorder(new RuntimeValue<>(Config.HttpConfiguration_2), Config.HttpBuildTimeConfig);
        // The stored value stays in the context for later tasks to read by its key.
        context.putValue("proxykey42", ((HttpSecurityRecorder) results[0]).setupBasicAuth(Config.HttpBuildTimeConfig));
    }
}
