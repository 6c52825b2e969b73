/*
 * Creates the context-propagation recorder and uses it to wrap the executor that an earlier
 * start-up task stored. It stores the resulting supplier in the shared startup context for later
 * tasks.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.smallrye.context.runtime.SmallRyeContextPropagationRecorder;

import java.util.concurrent.ExecutorService;

/**
 * Startup task that stores the supplier of the managed executor, built on the executor of
 * "proxykey57", under "proxykey64".
 */
public class SmallRyeContextPropagationProcessor$build implements StartupTask {
    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("SmallRyeContextPropagationProcessor.build");
        deploy_0(context, new Object[1]);
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    public void deploy_0(StartupContext context, Object[] results) {
        results[0] = new SmallRyeContextPropagationRecorder();
        // The value is cast to ExecutorService, so the task that stores "proxykey57" must run
        // earlier and must store an ExecutorService, not just a plain Executor.
        context.putValue("proxykey64", ((SmallRyeContextPropagationRecorder) results[0])
                .initializeManagedExecutor((ExecutorService) context.getValue("proxykey57")));
    }
}
