/*
 * Creates the main router from the proxykey62 supplier and stores it as proxykey70, then builds a
 * Mutiny router from it and stores that as proxykey71. initializeRouter reads proxykey70 and
 * finalizeRouter reads both keys, so this step must run before them.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.vertx.http.runtime.HttpBuildTimeConfig;
import io.quarkus.vertx.http.runtime.HttpConfiguration;
import io.quarkus.vertx.http.runtime.VertxHttpRecorder;

import java.util.function.Supplier;

public class VertxHttpProcessor$preinitializeRouter_1141331088 implements StartupTask {
    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("VertxHttpProcessor.preinitializeRouter");
        deploy_0(context, new Object[4]);
    }

    public void deploy_0(StartupContext context, Object[] results) {
        results[2] = Config.HttpBuildTimeConfig;
        results[3] = Config.HttpConfiguration_2;
        VertxHttpRecorder vertxHttpRecorder = new VertxHttpRecorder((HttpBuildTimeConfig) results[2], new RuntimeValue<>((HttpConfiguration) results[3]));
        results[0] = vertxHttpRecorder;
        // initializeRouter here creates the main router; the initializeRouter step calls the same
        // method again to get a separate second router.
        RuntimeValue router = vertxHttpRecorder.initializeRouter((Supplier) context.getValue("proxykey62"));
        context.putValue("proxykey70", router);
        // The Mutiny router is built from the value just stored, read back through the context, so
        // proxykey70 must be set first.
        context.putValue("proxykey71", vertxHttpRecorder.createMutinyRouter((RuntimeValue) context.getValue("proxykey70")));
    }
}
