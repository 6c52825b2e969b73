/*
 * Stores the detector returned by a new VertxCoreRecorder under proxykey26. The task reads no
 * context keys, so it depends on no other task in this document.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.vertx.core.runtime.VertxCoreRecorder;

public class VertxCoreProcessor$ioThreadDetector_1463825589 implements StartupTask {

    @Override
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public void deploy(final StartupContext context) {
        context.setCurrentBuildStepName("VertxCoreProcessor.ioThreadDetector");
        Object[] results = new Object[2];
        deploy_0(context, results);
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    public void deploy_0(final StartupContext context, final Object[] results) {
        results[0] = new VertxCoreRecorder();
        // The detector is stored directly, with no local variable, because nothing else in this
        // step uses it.
        context.putValue("proxykey26", ((VertxCoreRecorder) results[0]).detector());
    }
}
