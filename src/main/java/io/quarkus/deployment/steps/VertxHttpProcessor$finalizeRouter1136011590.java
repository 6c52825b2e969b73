/*
 * Completes the HTTP router setup. It creates the graceful shutdown filter, mounts the router from
 * proxykey148 at /q/ on the main router, builds three prioritised filters from handlers stored by
 * other steps, and passes all of this to VertxHttpRecorder.finalizeRouter. It reads keys set
 * elsewhere: proxykey70 and proxykey71 from preinitializeRouter, proxykey148 from initializeRouter
 * and proxykey44 from the CORS step, so those steps must run first. The results array is scratch
 * space, with one slot for each intermediate value during this call.
 */
package io.quarkus.deployment.steps;

import io.quarkus.arc.runtime.BeanContainer;
import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.LiveReloadConfig;
import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.runtime.shutdown.ShutdownConfig;
import io.quarkus.vertx.http.runtime.HttpBuildTimeConfig;
import io.quarkus.vertx.http.runtime.HttpConfiguration;
import io.quarkus.vertx.http.runtime.VertxHttpRecorder;
import io.quarkus.vertx.http.runtime.filters.Filters;
import io.quarkus.vertx.http.runtime.filters.GracefulShutdownFilter;
import io.vertx.core.Handler;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.Executor;
import java.util.function.Consumer;
import java.util.function.Supplier;

public class VertxHttpProcessor$finalizeRouter1136011590 implements StartupTask {
    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("VertxHttpProcessor.finalizeRouter");
        deploy_0(context, new Object[15]);
    }

    public void deploy_0(StartupContext context, Object[] results) {
        results[13] = Config.HttpBuildTimeConfig;
        results[14] = Config.HttpConfiguration_2;
        VertxHttpRecorder vertxHttpRecorder = new VertxHttpRecorder((HttpBuildTimeConfig) results[13], new RuntimeValue<>((HttpConfiguration) results[14]));
        results[0] = vertxHttpRecorder;
        // The filter is stored before finalizeRouter runs because that call reads the same
        // instance back from proxykey150 as an argument.
        context.putValue("proxykey150", vertxHttpRecorder.createGracefulShutdownHandler());
        // proxykey70 is the main router and proxykey148 is the second router built by
        // initializeRouter, which holds the health routes; that second router is mounted at the
        // /q/ path of the main one.
        vertxHttpRecorder.mountFrameworkRouter((RuntimeValue) context.getValue("proxykey70"), (RuntimeValue) context.getValue("proxykey148"), "/q/");
        // The list is sized for exactly the three filters added below.
        results[8] = new ArrayList(3);
        Filters.SimpleFilter simpleFilter = new Filters.SimpleFilter();
        results[2] = simpleFilter;
        simpleFilter.setHandler((Handler) context.getValue("proxykey24"));
        // The priorities are 200 for the proxykey24 handler, 100 for proxykey32 and 300 for the
        // CORS handler; the list itself stays in insertion order, not priority order.
        simpleFilter.setPriority(200);
        results[3] = simpleFilter;
        simpleFilter = new Filters.SimpleFilter();
        results[4] = simpleFilter;
        simpleFilter.setHandler((Handler) context.getValue("proxykey32"));
        simpleFilter.setPriority(100);
        results[5] = simpleFilter;
        simpleFilter = new Filters.SimpleFilter();
        results[6] = simpleFilter;
        simpleFilter.setHandler((Handler) context.getValue("proxykey44"));
        simpleFilter.setPriority(300);
        results[7] = simpleFilter;
        ((List) results[8]).add(results[3]);
        ((List) results[8]).add(results[5]);
        ((List) results[8]).add(results[7]);
        results[9] = results[8];
        results[10] = Config.LiveReloadConfig_2;
        results[11] = Optional.empty();
        results[12] = Config.ShutdownConfig;
        // The literal arguments fix the root path as /, the launch mode as NORMAL, the boolean
        // flag as false and the following argument as null; the shutdown filter created above and
        // the executor from proxykey57 come last.
        vertxHttpRecorder.finalizeRouter((BeanContainer) context.getValue("proxykey136"), (Consumer) context.getValue("proxykey141"), (List) results[9], (Supplier) context.getValue("proxykey62"), (LiveReloadConfig) results[10], (Optional) results[11], (RuntimeValue) context.getValue("proxykey70"), (RuntimeValue) context.getValue("proxykey71"), "/", LaunchMode.valueOf("NORMAL"), false, null, (GracefulShutdownFilter) context.getValue("proxykey150"), (ShutdownConfig) results[12], (Executor) context.getValue("proxykey57"));
    }
}
