/*
 * Computes the number of event loop threads from VertxConfiguration using a new VertxCoreRecorder
 * and stores the result under proxykey48. Reading the configuration requires nothing produced by
 * the other tasks in this document.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.vertx.core.runtime.VertxCoreRecorder;
import io.quarkus.vertx.core.runtime.config.VertxConfiguration;

public class VertxCoreProcessor$eventLoopCount1012482323 implements StartupTask {

    @Override
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public void deploy(final StartupContext context) {
        context.setCurrentBuildStepName("VertxCoreProcessor.eventLoopCount");
        Object[] results = new Object[3];
        deploy_0(context, results);
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    public void deploy_0(final StartupContext context, final Object[] results) {
        results[0] = new VertxCoreRecorder();
        // The config goes into results[2] first, and the call on the next line reads it from that
        // slot.
        results[2] = Config.VertxConfiguration;
        context.putValue("proxykey48", ((VertxCoreRecorder) results[0]).calculateEventLoopThreads((VertxConfiguration) results[2]));
    }
}
