package io.quarkus.deployment.steps;

import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.runtime.logging.LoggingSetupRecorder;

import java.util.Collections;
import java.util.Optional;

/**
 * Startup task that sets up console logging from the quarkus.log settings, so that what the later
 * tasks log, a start-up failure included, is printed.
 */
public class LoggingResourceProcessor$setupLoggingRuntimeInit implements StartupTask {
    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("LoggingResourceProcessor.setupLoggingRuntimeInit");
        deploy_0(context, new Object[1]);
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    public void deploy_0(StartupContext context, Object[] results) {
        // Console settings are passed as a RuntimeValue. The three empty lists add nothing to the
        // handlers set up from the log settings.
        results[0] = new LoggingSetupRecorder(new RuntimeValue<>(Config.ConsoleRuntimeConfig));
        ((LoggingSetupRecorder) results[0]).initializeLogging(Config.LogConfig, Config.LogBuildTimeConfig, false, null,
                Collections.emptyList(), Collections.emptyList(), Collections.emptyList(),
                new RuntimeValue<>(Optional.empty()), LaunchMode.valueOf("NORMAL"));
    }
}
