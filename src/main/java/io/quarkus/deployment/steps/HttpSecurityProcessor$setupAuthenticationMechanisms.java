package io.quarkus.deployment.steps;

import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.vertx.http.runtime.security.HttpSecurityRecorder;

/**
 * Startup task that stores the authentication filter handler under "proxykey24" and the permission check
 * handler under "proxykey32"; no HTTP permissions are configured, so no policy is set up.
 */
public class HttpSecurityProcessor$setupAuthenticationMechanisms implements StartupTask {
    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("HttpSecurityProcessor.setupAuthenticationMechanisms");
        deploy_0(context, new Object[1]);
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    public void deploy_0(StartupContext context, Object[] results) {
        // Both handlers come from one recorder, built the same way as in initBasicAuth.
        results[0] = new HttpSecurityRecorder(new RuntimeValue<>(Config.HttpConfiguration_2), Config.HttpBuildTimeConfig);
        final HttpSecurityRecorder recorder = (HttpSecurityRecorder) results[0];
        // The proactive flag decides whether authentication runs for every request or only when an
        // endpoint needs it.
        context.putValue("proxykey24", recorder.authenticationMechanismHandler(Config.HttpBuildTimeConfig.auth.proactive));
        context.putValue("proxykey32", recorder.permissionCheckHandler());
    }
}
