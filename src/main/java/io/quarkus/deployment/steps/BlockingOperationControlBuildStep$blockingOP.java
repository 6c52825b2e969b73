/*
 * Runs after an earlier task has stored an IO thread detector under "proxykey26". deploy names the
 * build step on the context, then deploy_0 fills a three-slot results array: the recorder goes in
 * slot 0, a list in slot 2, and slot 1 stays empty.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.BlockingOperationRecorder;
import io.quarkus.runtime.IOThreadDetector;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Startup task that hands the IO thread detector of "proxykey26" to the blocking operation control.
 */
public class BlockingOperationControlBuildStep$blockingOP implements StartupTask {
    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("BlockingOperationControlBuildStep.blockingOP");
        deploy_0(context, new Object[3]);
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    public void deploy_0(StartupContext context, Object[] results) {
        results[0] = new BlockingOperationRecorder();
        // The list holds just that one detector, and control receives the whole list.
        results[2] = new ArrayList();
        ((List) results[2]).add((IOThreadDetector) context.getValue("proxykey26"));
        ((BlockingOperationRecorder) results[0]).control((List) results[2]);
    }
}
