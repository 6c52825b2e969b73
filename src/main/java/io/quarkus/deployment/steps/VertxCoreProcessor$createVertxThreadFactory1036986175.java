/*
 * Gets a thread factory for the NORMAL launch mode from a new VertxCoreRecorder and stores it
 * under proxykey28. ThreadPoolSetup.createExecutor casts that value to ThreadFactory, so this task
 * has to run first.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.vertx.core.runtime.VertxCoreRecorder;

public class VertxCoreProcessor$createVertxThreadFactory1036986175 implements StartupTask {

    @Override
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public void deploy(final StartupContext context) {
        context.setCurrentBuildStepName("VertxCoreProcessor.createVertxThreadFactory");
        Object[] results = new Object[2];
        deploy_0(context, results);
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    public void deploy_0(final StartupContext context, final Object[] results) {
        results[0] = new VertxCoreRecorder();
        // The launch mode is resolved by name, so it must match a LaunchMode constant exactly.
        final Object threadFactory = ((VertxCoreRecorder) results[0]).createThreadFactory(LaunchMode.valueOf("NORMAL"));
        context.putValue("proxykey28", threadFactory);
    }
}
