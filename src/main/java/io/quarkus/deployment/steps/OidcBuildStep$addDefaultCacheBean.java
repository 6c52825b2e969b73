/*
 * Reads the supplier another task stored under "proxykey62", which must already be in the context,
 * and passes it with the OIDC configuration to setupTokenCache; what that returns is stored.
 * deploy names the step, then deploy_0 keeps the recorder in its one-slot results array.
 */
package io.quarkus.deployment.steps;

import io.quarkus.oidc.runtime.OidcRecorder;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;

import java.util.function.Supplier;

/**
 * Startup task that stores the supplier of the token introspection and user info cache under
 * "proxykey74".
 */
public class OidcBuildStep$addDefaultCacheBean implements StartupTask {
    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("OidcBuildStep.addDefaultCacheBean");
        deploy_0(context, new Object[1]);
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    public void deploy_0(StartupContext context, Object[] results) {
        results[0] = new OidcRecorder();
        // The raw Supplier cast accepts whatever the context holds under that key.
        context.putValue("proxykey74", ((OidcRecorder) results[0]).setupTokenCache(Config.OidcConfig, (Supplier) context.getValue("proxykey62")));
    }
}
