/*
 * Builds the RESTEasy standalone recorder from the runtime HTTP configuration and puts its Vert.x
 * request handler into the shared startup context for the route tasks that follow. It reads two
 * values that earlier tasks must already have stored in that context, so it only works when run
 * after them, as ApplicationImpl.doStart orders it. It then starts the recorder and passes it the
 * shutdown context.
 */
package io.quarkus.deployment.steps;

import io.quarkus.resteasy.runtime.standalone.ResteasyStandaloneRecorder;
import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;

import java.util.concurrent.Executor;
import java.util.function.Supplier;

/**
 * Startup task that stores the RESTEasy request handler, on the Vert.x of "proxykey62" and the executor of
 * "proxykey57", under "proxykey146" for the application routes.
 */
public class ResteasyStandaloneBuildStep$boot implements StartupTask {
    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("ResteasyStandaloneBuildStep.boot");
        deploy_0(context, new Object[1]);
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    public void deploy_0(StartupContext context, Object[] results) {
        results[0] = new ResteasyStandaloneRecorder(new RuntimeValue<>(Config.HttpConfiguration_2));
        final ResteasyStandaloneRecorder recorder = (ResteasyStandaloneRecorder) results[0];
        // The Supplier and the Executor come from tasks earlier in doStart, so this task must stay
        // after the tasks that store those two keys.
        context.putValue("proxykey146", recorder.vertxRequestHandler((Supplier) context.getValue("proxykey62"),
                (Executor) context.getValue("proxykey57"), Config.ResteasyVertxConfig));
        recorder.start((ShutdownContext) context.getValue("io.quarkus.runtime.ShutdownContext"), false);
    }
}
