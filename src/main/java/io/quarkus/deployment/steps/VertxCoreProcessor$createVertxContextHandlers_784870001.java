/*
 * Asks a new VertxCoreRecorder for an execution context handler and stores it under proxykey30.
 * ThreadPoolSetup.createExecutor reads that key and casts it to ContextHandler, so this task must
 * run before it.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.vertx.core.runtime.VertxCoreRecorder;

public class VertxCoreProcessor$createVertxContextHandlers_784870001 implements StartupTask {

    @Override
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public void deploy(final StartupContext context) {
        context.setCurrentBuildStepName("VertxCoreProcessor.createVertxContextHandlers");
        Object[] results = new Object[2];
        deploy_0(context, results);
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    public void deploy_0(final StartupContext context, final Object[] results) {
        results[0] = new VertxCoreRecorder();
        final Object contextHandler = ((VertxCoreRecorder) results[0]).executionContextHandler();
        context.putValue("proxykey30", contextHandler);
    }
}
