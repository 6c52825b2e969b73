package io.quarkus.deployment.steps;

import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.smallrye.openapi.runtime.OpenApiRecorder;

/**
 * Startup task that stores the supplier of the automatic security filter under "proxykey81" (none:
 * the program has no secured endpoints) and the OpenAPI document handler under "proxykey83".
 */
public class SmallRyeOpenApiProcessor$handler implements StartupTask {
    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("SmallRyeOpenApiProcessor.handler");
        deploy_0(context, new Object[1]);
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    public void deploy_0(StartupContext context, Object[] results) {
        results[0] = new OpenApiRecorder(new RuntimeValue<>(Config.HttpConfiguration_2));
        // null means there is no security filter to add, because no endpoint is secured.
        context.putValue("proxykey81", ((OpenApiRecorder) results[0]).autoSecurityFilterSupplier(null));
        // The handler reads the OpenAPI runtime settings at quarkus.smallrye-openapi.
        context.putValue("proxykey83", ((OpenApiRecorder) results[0]).handler(Config.OpenApiRuntimeConfig));
    }
}
