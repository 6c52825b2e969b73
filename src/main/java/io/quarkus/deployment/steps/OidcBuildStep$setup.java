package io.quarkus.deployment.steps;

import io.quarkus.oidc.runtime.OidcRecorder;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;

import java.util.function.Supplier;

/**
 * Startup task that stores the supplier of the OIDC tenant configurations under "proxykey76". With
 * quarkus.oidc.tenant-enabled=false the default tenant needs no OIDC server.
 */
public class OidcBuildStep$setup implements StartupTask {
    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("OidcBuildStep.setup");
        deploy_0(context, new Object[1]);
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    public void deploy_0(StartupContext context, Object[] results) {
        results[0] = new OidcRecorder();
        // "proxykey62" must have been stored by an earlier task. The same supplier is passed to
        // the token cache task.
        context.putValue("proxykey76", ((OidcRecorder) results[0]).setup(Config.OidcConfig, (Supplier) context.getValue("proxykey62"), Config.TlsConfig));
    }
}
