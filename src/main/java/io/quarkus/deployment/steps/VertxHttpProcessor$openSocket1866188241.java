/*
 * Starts the HTTP server through VertxHttpRecorder.startServer. It passes the supplier from
 * proxykey62, the shutdown context, the NORMAL launch mode, fixed boolean flags, the supplier from
 * proxykey48 and a new empty list. Any throwable from this work, checked or unchecked, is rethrown
 * unchanged through sneakyThrow, so deploy needs no throws clause.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.vertx.http.runtime.HttpBuildTimeConfig;
import io.quarkus.vertx.http.runtime.HttpConfiguration;
import io.quarkus.vertx.http.runtime.VertxHttpRecorder;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public class VertxHttpProcessor$openSocket1866188241 implements StartupTask {
    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("VertxHttpProcessor.openSocket");
        deploy_0(context, new Object[6]);
    }

    public void deploy_0(StartupContext context, Object[] results) {
        try {
            results[4] = Config.HttpBuildTimeConfig;
            results[5] = Config.HttpConfiguration_2;
            VertxHttpRecorder vertxHttpRecorder = new VertxHttpRecorder((HttpBuildTimeConfig) results[4], new RuntimeValue<>((HttpConfiguration) results[5]));
            results[0] = vertxHttpRecorder;
            // The list starts empty and becomes startServer's seventh argument.
            results[2] = new ArrayList();
            results[3] = results[2];
            // The boolean arguments are false, true and, after the list, false; the shutdown
            // context is read under its full class name rather than under a proxykey.
            vertxHttpRecorder.startServer((Supplier) context.getValue("proxykey62"), (ShutdownContext) context.getValue("io.quarkus.runtime.ShutdownContext"), LaunchMode.valueOf("NORMAL"), false, true, (Supplier) context.getValue("proxykey48"), (List) results[3], false);
        } catch (Throwable throwable) {
            // sneakyThrow always throws, so the outer throw never runs; it only tells Java that
            // the catch block ends here.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        // The cast to T is unchecked and erased, so nothing is converted at runtime and t is
        // thrown with its own type.
        throw (T) t;
    }
}
