/*
 * Runs every start-up task against one shared StartupContext. The class initializer runs the
 * static-init tasks once per class load, doStart adds the command line to that same context and
 * runs the runtime tasks, and doStop closes the context. Each task reads values that earlier tasks
 * put into the context by key, so the order of the two lists is a rule. A task moved ahead of the
 * one that stores its key would not find its input.
 */
package io.quarkus.runner;

import io.quarkus.bootstrap.runner.Timing;
import io.quarkus.deployment.steps.*;
import io.quarkus.runtime.Application;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;

/**
 * The application that the Quarkus build would generate: static init reads the configuration and runs
 * the static-init tasks up to the bean container, doStart runs the runtime tasks in the order of the
 * context keys that they read, ending with the HTTP socket, and doStop closes the context so that its
 * shutdown tasks run.
 */
public class ApplicationImpl extends Application {

    /**
     * Used for the start and stop timing lines and returned by getName.
     */
    static final String NAME = "job-events-service";
    /**
     * The static-init and runtime tasks share this one context, so values stored during static
     * init are still visible in doStart.
     */
    static final StartupContext STARTUP_CONTEXT;

    static {
        Timing.staticInitStarted(false);
        // The tasks read the static roots of Config, for example Config.HttpConfiguration_2 in the
        // RESTEasy steps, so the configuration must be read before any task runs.
        Config.readConfig();
        STARTUP_CONTEXT = new StartupContext();
        run(new LoggingResourceProcessor$setupLoggingRuntimeInit(),
                new SmallRyeReactiveMessagingProcessor$build_1403496486(),
                new DataSourcesExcludedFromHealthChecksProcessor$produceBean(),
                new AgroalProcessor$generateDataSourceSupportBean(),
                new SyntheticBeansProcessor$initStatic1190120725(),
                new HttpSecurityProcessor$setupAuthenticationMechanisms(),
                new ArcProcessor$generateResources(),
                new ResteasyStandaloneBuildStep$staticInit());
        Timing.staticInitStopped(false);
    }

    public ApplicationImpl() {
        super(false);
    }

    /**
     * Runs the tasks one at a time, in argument order, on the calling thread. An exception from
     * one task ends the loop, so the tasks after it never run.
     */
    private static void run(StartupTask... tasks) {
        for (StartupTask task : tasks) {
            task.deploy(STARTUP_CONTEXT);
        }
    }

    @Override
    protected void doStart(String[] args) {
        // Stored before the runtime tasks run, so any of them can read the arguments from the
        // context.
        STARTUP_CONTEXT.setCommandLineArguments(args);
        // SmallRyeContextPropagationProcessor$build and ResteasyStandaloneBuildStep$boot both read
        // "proxykey57", and ShutdownListenerBuildStep$setupShutdown reads "proxykey150", so each
        // must stay after the task that stores its key.
        run(new VertxCoreProcessor$ioThreadDetector_1463825589(),
                new BlockingOperationControlBuildStep$blockingOP(),
                new VertxCoreProcessor$createVertxThreadFactory1036986175(),
                new VertxCoreProcessor$createVertxContextHandlers_784870001(),
                new ThreadPoolSetup$createExecutor_2117483448(),
                new VertxCoreProcessor$build_1776260624(),
                new VertxCoreProcessor$eventLoopCount1012482323(),
                new VertxProcessor$build609260703(),
                new ReactivePgClientProcessor$build(),
                new SwaggerUiProcessor$registerSwaggerUiHandler_600112816(),
                new VertxHttpProcessor$bodyHandler1176441513(),
                new VertxHttpProcessor$cors_1355075351(),
                new VertxHttpProcessor$preinitializeRouter_1141331088(),
                new HttpSecurityProcessor$initBasicAuth(),
                new AgroalProcessor$generateDataSourceBeans(),
                new SmallRyeContextPropagationProcessor$build(),
                new OidcBuildStep$addDefaultCacheBean(),
                new OidcBuildStep$setup(),
                new FlywayProcessor$createBeansAndStartActions(),
                new SmallRyeOpenApiProcessor$handler(),
                new SyntheticBeansProcessor$initRuntime_975230615(),
                new ResteasyStandaloneBuildStep$boot(),
                new VertxHttpProcessor$initializeRouter1092737031(),
                new StaticResourcesProcessor$runtimeInit(),
                new VertxHttpProcessor$finalizeRouter1136011590(),
                new ShutdownListenerBuildStep$setupShutdown(),
                new LifecycleEventsBuildStep$startupEvent(),
                new VertxHttpProcessor$openSocket1866188241());
        // Printed only after every task has returned, so the reported time covers the whole start.
        Timing.printStartupTime(NAME, "1.0.0-SNAPSHOT", "2.5.4.Final",
                "agroal, cdi, flyway, narayana-jta, oidc, reactive-pg-client, resteasy, security, smallrye-context-propagation, "
                        + "smallrye-health, smallrye-openapi, smallrye-reactive-messaging, swagger-ui, vertx",
                "prod", false, false);
    }

    @Override
    protected void doStop() {
        // Closed before the stop time is printed, so the printed time includes the shutdown tasks.
        STARTUP_CONTEXT.close();
        Timing.printStopTime(NAME, false);
    }

    @Override
    public String getName() {
        return NAME;
    }
}
