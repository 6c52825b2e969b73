/*
 * Configures Vert.x through VertxRecorder, passing the proxykey62 supplier, two new empty maps,
 * the NORMAL launch mode and the shutdown context, then calls forceStart and stores its result
 * under proxykey98.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.vertx.runtime.VertxRecorder;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

public class VertxProcessor$build609260703 implements StartupTask {
    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("VertxProcessor.build");
        deploy_0(context, new Object[6]);
    }

    public void deploy_0(StartupContext context, Object[] results) {
        results[0] = new VertxRecorder();
        // Both maps are new and empty; the first becomes configureVertx's second argument and the
        // other its last.
        results[2] = new HashMap();
        results[3] = results[2];
        results[4] = new HashMap();
        results[5] = results[4];
        VertxRecorder vertxRecorder = (VertxRecorder) results[0];
        vertxRecorder.configureVertx((Supplier) context.getValue("proxykey62"), (Map) results[3], LaunchMode.valueOf("NORMAL"), (ShutdownContext) context.getValue("io.quarkus.runtime.ShutdownContext"), (Map) results[5]);
        // forceStart runs only after configureVertx has returned and uses the same proxykey62
        // supplier.
        context.putValue("proxykey98", vertxRecorder.forceStart((Supplier) context.getValue("proxykey62")));
    }
}
