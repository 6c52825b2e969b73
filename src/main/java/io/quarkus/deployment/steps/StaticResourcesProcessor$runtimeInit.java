package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.vertx.http.runtime.StaticResourcesRecorder;

import java.util.HashSet;
import java.util.Set;

/**
 * Startup task that stores the default route, which serves files under META-INF/resources, under
 * "proxykey141". The program ships none, so the set of known paths is empty.
 */
public class StaticResourcesProcessor$runtimeInit implements StartupTask {
    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("StaticResourcesProcessor.runtimeInit");
        deploy_0(context, new Object[3]);
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    public void deploy_0(StartupContext context, Object[] results) {
        results[0] = new StaticResourcesRecorder();
        // The set is empty because no static files are shipped, so no path is known in advance.
        results[2] = new HashSet();
        // Any task that reads "proxykey141" must run after this one.
        context.putValue("proxykey141", ((StaticResourcesRecorder) results[0]).start((Set) results[2]));
    }
}
