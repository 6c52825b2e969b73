/*
 * Configures Vert.x from VertxConfiguration, the shutdown context and the executor stored under
 * proxykey57. It stores the result under proxykey62, then publishes the recorder's main and boss
 * suppliers under proxykey65 and proxykey66. All three keys are read by the
 * SyntheticBeansProcessor.initRuntime task, and proxykey57 comes from ThreadPoolSetup, so this
 * task must run after the one and before the other.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.vertx.core.runtime.VertxCoreRecorder;
import io.quarkus.vertx.core.runtime.config.VertxConfiguration;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

public class VertxCoreProcessor$build_1776260624 implements StartupTask {

    @Override
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public void deploy(final StartupContext context) {
        context.setCurrentBuildStepName("VertxCoreProcessor.build");
        Object[] results = new Object[5];
        deploy_0(context, results);
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    public void deploy_0(final StartupContext context, final Object[] results) {
        results[0] = new VertxCoreRecorder();
        results[2] = Config.VertxConfiguration;
        // results[4] points to the same new, empty ArrayList, so the list passed to configureVertx
        // is this single instance.
        results[3] = new ArrayList();
        results[4] = results[3];
        final Object shutdownContext = context.getValue("io.quarkus.runtime.ShutdownContext");
        final Object proxykey57 = context.getValue("proxykey57");
        // The cast to ExecutorService relies on ThreadPoolSetup having stored the executor from
        // setupRunTime under proxykey57.
        context.putValue("proxykey62", ((VertxCoreRecorder) results[0]).configureVertx((VertxConfiguration) results[2], LaunchMode.valueOf("NORMAL"), (ShutdownContext) shutdownContext, (List) results[4], (ExecutorService) proxykey57));
        // Both suppliers come from the same recorder instance that ran configureVertx.
        final Object mainSupp = ((VertxCoreRecorder) results[0]).mainSupplier();
        context.putValue("proxykey65", mainSupp);
        final Object bossSupp = ((VertxCoreRecorder) results[0]).bossSupplier();
        context.putValue("proxykey66", bossSupp);
    }
}
