package io.quarkus.deployment.steps;

import io.quarkus.reactive.pg.client.runtime.PgPoolRecorder;
import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;

/**
 * Startup task that creates the default reactive PostgreSQL pool on the Vert.x of "proxykey98" and
 * stores it under "proxykey102", its Mutiny wrapper under "proxykey104". No connection is made
 * until the pool is used.
 */
public class ReactivePgClientProcessor$build implements StartupTask {
    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("ReactivePgClientProcessor.build");
        deploy_0(context, new Object[1]);
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    public void deploy_0(StartupContext context, Object[] results) {
        results[0] = new PgPoolRecorder();
        final PgPoolRecorder recorder = (PgPoolRecorder) results[0];
        // "proxykey98" must already hold the Vert.x RuntimeValue. The shutdown context lets the
        // pool close when the application stops.
        context.putValue("proxykey102", recorder.configurePgPool((RuntimeValue) context.getValue("proxykey98"), "<default>",
                Config.DataSourcesRuntimeConfig, Config.DataSourcesReactiveRuntimeConfig, Config.DataSourcesReactivePostgreSQLConfig,
                (ShutdownContext) context.getValue("io.quarkus.runtime.ShutdownContext")));
        // This reads the pool stored just above, so the two calls must stay in this order.
        context.putValue("proxykey104", recorder.mutinyPgPool((RuntimeValue) context.getValue("proxykey102")));
    }
}
