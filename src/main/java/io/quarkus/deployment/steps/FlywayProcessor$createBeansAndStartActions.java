package io.quarkus.deployment.steps;

import io.quarkus.flyway.runtime.FlywayRecorder;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

/**
 * Startup task that stores the supplier of Flyway for the default data source under "proxykey79". The
 * program ships no migrations; without a configured data source the supplier fails when used.
 */
public class FlywayProcessor$createBeansAndStartActions implements StartupTask {
    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("FlywayProcessor.createBeansAndStartActions");
        deploy_0(context, new Object[1]);
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    public void deploy_0(StartupContext context, Object[] results) {
        results[0] = new FlywayRecorder();
        // Only the supplier is stored, so this task neither connects nor migrates.
        context.putValue("proxykey79", ((FlywayRecorder) results[0]).flywaySupplier("<default>", false, false));
    }
}
