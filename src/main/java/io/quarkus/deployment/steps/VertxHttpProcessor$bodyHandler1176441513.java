/*
 * Builds a VertxHttpRecorder from the build-time and runtime HTTP configuration, asks it for a
 * body handler and stores that handler in the startup context under proxykey56, where other steps
 * can look it up.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.vertx.http.runtime.HttpBuildTimeConfig;
import io.quarkus.vertx.http.runtime.HttpConfiguration;
import io.quarkus.vertx.http.runtime.VertxHttpRecorder;

public class VertxHttpProcessor$bodyHandler1176441513 implements StartupTask {
    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("VertxHttpProcessor.bodyHandler");
        deploy_0(context, new Object[4]);
    }

    public void deploy_0(StartupContext context, Object[] results) {
        results[2] = Config.HttpBuildTimeConfig;
        results[3] = Config.HttpConfiguration_2;
        // The runtime HTTP configuration is wrapped in a RuntimeValue because the constructor
        // takes it in that form; the build-time config is passed directly.
        VertxHttpRecorder vertxHttpRecorder = new VertxHttpRecorder((HttpBuildTimeConfig) results[2], new RuntimeValue<>((HttpConfiguration) results[3]));
        results[0] = vertxHttpRecorder;
        // createBodyHandler is called once here, so every lookup of proxykey56 returns this same
        // handler instance.
        context.putValue("proxykey56", vertxHttpRecorder.createBodyHandler());
    }
}
