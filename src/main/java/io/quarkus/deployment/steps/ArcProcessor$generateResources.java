package io.quarkus.deployment.steps;

import io.quarkus.arc.ArcContainer;
import io.quarkus.arc.runtime.ArcRecorder;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Startup task that starts the bean container from the generated beans and stores it under
 * "proxykey136". The static supplier map must be filled before it runs.
 */
public class ArcProcessor$generateResources implements StartupTask {
    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("ArcProcessor.generateResources");
        deploy_0(context, new Object[3]);
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    public void deploy_0(StartupContext context, Object[] results) {
        try {
            results[0] = new ArcRecorder();
            // The container is given the shutdown context, stored under its class name, so that it
            // is stopped when the context closes.
            results[1] = ((ArcRecorder) results[0]).getContainer((ShutdownContext) context.getValue("io.quarkus.runtime.ShutdownContext"));
            results[2] = new ArrayList();
            // The list is empty, so no extra bean container listeners are passed.
            context.putValue("proxykey136", ((ArcRecorder) results[0]).initBeanContainer((ArcContainer) results[1], (List) results[2]));
        } catch (Throwable throwable) {
            // The throwable is rethrown unwrapped; the throw keyword only satisfies the compiler,
            // since sneakyThrow never returns.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
