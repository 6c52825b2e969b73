/*
 * Builds the Swagger UI request handler at startup. The recorder receives a fixed resource
 * directory, the /swagger-ui path and the runtime config object, and its result is stored in the
 * startup context.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.swaggerui.runtime.SwaggerUiRecorder;
import io.quarkus.swaggerui.runtime.SwaggerUiRuntimeConfig;

public class SwaggerUiProcessor$registerSwaggerUiHandler_600112816 implements StartupTask {

    @Override
    public void deploy(final StartupContext context) {
        context.setCurrentBuildStepName("SwaggerUiProcessor.registerSwaggerUiHandler");
        deploy_0(context, new Object[3]);
    }

    public void deploy_0(final StartupContext context, final Object[] results) {
        final SwaggerUiRecorder recorder = new SwaggerUiRecorder();
        results[0] = recorder;

        results[2] = Config.SwaggerUiRuntimeConfig_2;
        final SwaggerUiRuntimeConfig runtimeConfig = (SwaggerUiRuntimeConfig) results[2];
        // Nothing here throws a checked exception, so no try block is needed.
        final Object instance = recorder.handler("META-INF/swagger-ui-files", "/swagger-ui", runtimeConfig);
        context.putValue("proxykey53", instance);
    }
}
