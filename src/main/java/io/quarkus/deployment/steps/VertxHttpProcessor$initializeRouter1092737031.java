package io.quarkus.deployment.steps;

import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.smallrye.health.runtime.SmallRyeHealthGroupHandler;
import io.quarkus.smallrye.health.runtime.SmallRyeHealthHandler;
import io.quarkus.smallrye.health.runtime.SmallRyeLivenessHandler;
import io.quarkus.smallrye.health.runtime.SmallRyeReadinessHandler;
import io.quarkus.smallrye.health.runtime.SmallRyeStartupHandler;
import io.quarkus.smallrye.health.runtime.SmallRyeWellnessHandler;
import io.quarkus.vertx.http.runtime.BasicRoute;
import io.quarkus.vertx.http.runtime.HandlerType;
import io.quarkus.vertx.http.runtime.HttpBuildTimeConfig;
import io.quarkus.vertx.http.runtime.HttpConfiguration;
import io.quarkus.vertx.http.runtime.VertxHttpRecorder;
import io.vertx.core.Handler;

import java.util.function.Function;
import java.util.function.Supplier;

public class VertxHttpProcessor$initializeRouter1092737031 implements StartupTask {
    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("VertxHttpProcessor.initializeRouter");
        deploy_0(context, new Object[38]);
    }

    public void deploy_0(StartupContext context, Object[] results) {
        results[36] = Config.HttpBuildTimeConfig;
        results[37] = Config.HttpConfiguration_2;
        VertxHttpRecorder vertxHttpRecorder = new VertxHttpRecorder((HttpBuildTimeConfig) results[36], new RuntimeValue<>((HttpConfiguration) results[37]));
        results[0] = vertxHttpRecorder;
        // Each route and handler gets its own slot in the results array and is read back through a
        // cast, which is why the array needs 38 slots.
        results[2] = new BasicRoute();
        BasicRoute basicRoute = (BasicRoute) results[2];
        basicRoute.setPath("/swagger-ui");
        results[3] = basicRoute;
        // /swagger-ui matches the bare path and /swagger-ui* the paths that start with it; both
        // use the same proxykey53 handler with type NORMAL.
        vertxHttpRecorder.addRoute((RuntimeValue) context.getValue("proxykey70"), (Function) results[3], (Handler) context.getValue("proxykey53"), HandlerType.valueOf("NORMAL"));
        results[4] = new BasicRoute();
        basicRoute = (BasicRoute) results[4];
        basicRoute.setPath("/swagger-ui*");
        results[5] = basicRoute;
        vertxHttpRecorder.addRoute((RuntimeValue) context.getValue("proxykey70"), (Function) results[5], (Handler) context.getValue("proxykey53"), HandlerType.valueOf("NORMAL"));
        // This router is separate from proxykey70 and is built from the same proxykey62 supplier;
        // it is stored as proxykey148, and finalizeRouter later mounts it at /q/.
        RuntimeValue router = vertxHttpRecorder.initializeRouter((Supplier) context.getValue("proxykey62"));
        context.putValue("proxykey148", router);
        results[6] = new BasicRoute();
        basicRoute = (BasicRoute) results[6];
        basicRoute.setPath("/health");
        results[7] = basicRoute;
        // The health handlers are created directly in this step rather than read from the context,
        // and the cast copy in the next slot is what addRoute receives.
        results[8] = new SmallRyeHealthHandler();
        results[9] = (SmallRyeHealthHandler) results[8];
        // The health routes are registered as BLOCKING, unlike the swagger-ui and catch-all
        // routes, which use NORMAL.
        vertxHttpRecorder.addRoute((RuntimeValue) context.getValue("proxykey148"), (Function) results[7], (Handler) results[9], HandlerType.valueOf("BLOCKING"));
        results[10] = new BasicRoute();
        basicRoute = (BasicRoute) results[10];
        basicRoute.setPath("/health/live");
        results[11] = basicRoute;
        results[12] = new SmallRyeLivenessHandler();
        results[13] = (SmallRyeLivenessHandler) results[12];
        vertxHttpRecorder.addRoute((RuntimeValue) context.getValue("proxykey148"), (Function) results[11], (Handler) results[13], HandlerType.valueOf("BLOCKING"));
        results[14] = new BasicRoute();
        basicRoute = (BasicRoute) results[14];
        basicRoute.setPath("/health/ready");
        results[15] = basicRoute;
        results[16] = new SmallRyeReadinessHandler();
        results[17] = (SmallRyeReadinessHandler) results[16];
        vertxHttpRecorder.addRoute((RuntimeValue) context.getValue("proxykey148"), (Function) results[15], (Handler) results[17], HandlerType.valueOf("BLOCKING"));
        results[18] = new BasicRoute();
        basicRoute = (BasicRoute) results[18];
        basicRoute.setPath("/health/group");
        results[19] = basicRoute;
        results[20] = new SmallRyeHealthGroupHandler();
        results[21] = (SmallRyeHealthGroupHandler) results[20];
        vertxHttpRecorder.addRoute((RuntimeValue) context.getValue("proxykey148"), (Function) results[19], (Handler) results[21], HandlerType.valueOf("BLOCKING"));
        results[22] = new BasicRoute();
        basicRoute = (BasicRoute) results[22];
        basicRoute.setPath("/health/well");
        results[23] = basicRoute;
        results[24] = new SmallRyeWellnessHandler();
        results[25] = (SmallRyeWellnessHandler) results[24];
        vertxHttpRecorder.addRoute((RuntimeValue) context.getValue("proxykey148"), (Function) results[23], (Handler) results[25], HandlerType.valueOf("BLOCKING"));
        results[26] = new BasicRoute();
        basicRoute = (BasicRoute) results[26];
        basicRoute.setPath("/health/started");
        results[27] = basicRoute;
        results[28] = new SmallRyeStartupHandler();
        results[29] = (SmallRyeStartupHandler) results[28];
        // /health/started is the last of the six health paths registered on the proxykey148
        // router; the routes that follow go back to the main router.
        vertxHttpRecorder.addRoute((RuntimeValue) context.getValue("proxykey148"), (Function) results[27], (Handler) results[29], HandlerType.valueOf("BLOCKING"));
        results[30] = new BasicRoute();
        basicRoute = (BasicRoute) results[30];
        basicRoute.setPath("/swagger");
        results[31] = basicRoute;
        // /swagger uses a different handler from the swagger-ui paths (proxykey83) and is
        // registered as BLOCKING.
        vertxHttpRecorder.addRoute((RuntimeValue) context.getValue("proxykey70"), (Function) results[31], (Handler) context.getValue("proxykey83"), HandlerType.valueOf("BLOCKING"));
        results[32] = new BasicRoute();
        basicRoute = (BasicRoute) results[32];
        basicRoute.setPath("/");
        // With Vert.x routing, order 10001 places this route after routes with a lower order, so
        // the catch-all handler is tried late.
        basicRoute.setOrder(10001);
        results[33] = basicRoute;
        vertxHttpRecorder.addRoute((RuntimeValue) context.getValue("proxykey70"), (Function) results[33], (Handler) context.getValue("proxykey146"), HandlerType.valueOf("NORMAL"));
        results[34] = new BasicRoute();
        basicRoute = (BasicRoute) results[34];
        basicRoute.setPath("/*");
        basicRoute.setOrder(10001);
        results[35] = basicRoute;
        vertxHttpRecorder.addRoute((RuntimeValue) context.getValue("proxykey70"), (Function) results[35], (Handler) context.getValue("proxykey146"), HandlerType.valueOf("NORMAL"));
    }
}
