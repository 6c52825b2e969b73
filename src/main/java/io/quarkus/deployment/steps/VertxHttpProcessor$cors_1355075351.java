/*
 * Creates a CORSRecorder from the runtime HTTP configuration and stores its CORS handler under
 * proxykey44; the finalizeRouter step reads that key and wraps the handler in a filter with
 * priority 300.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.vertx.http.runtime.HttpConfiguration;
import io.quarkus.vertx.http.runtime.cors.CORSRecorder;

public class VertxHttpProcessor$cors_1355075351 implements StartupTask {
    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("VertxHttpProcessor.cors");
        deploy_0(context, new Object[3]);
    }

    public void deploy_0(StartupContext context, Object[] results) {
        results[2] = Config.HttpConfiguration_2;
        CORSRecorder corsRecorder = new CORSRecorder((HttpConfiguration) results[2]);
        results[0] = corsRecorder;
        // corsHandler is called once, so each later read of proxykey44 gets this one handler.
        context.putValue("proxykey44", corsRecorder.corsHandler());
    }
}
