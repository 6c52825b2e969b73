package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.runtime.shutdown.ShutdownListener;
import io.quarkus.runtime.shutdown.ShutdownRecorder;

import java.util.ArrayList;
import java.util.List;

/**
 * Startup task that hands the graceful shutdown filter of "proxykey150" to the shutdown that stopping
 * the application runs, which waits for the requests in flight up to quarkus.shutdown.timeout.
 */
public class ShutdownListenerBuildStep$setupShutdown implements StartupTask {
    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("ShutdownListenerBuildStep.setupShutdown");
        deploy_0(context, new Object[3]);
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    public void deploy_0(StartupContext context, Object[] results) {
        // ShutdownConfig carries quarkus.shutdown.timeout, the wait for requests in flight.
        results[0] = new ShutdownRecorder(Config.ShutdownConfig);
        // Holds the single filter from "proxykey150". The task that puts that key must run earlier
        // in doStart.
        results[2] = new ArrayList();
        ((List) results[2]).add((ShutdownListener) context.getValue("proxykey150"));
        ((ShutdownRecorder) results[0]).setListeners((List) results[2]);
    }
}
