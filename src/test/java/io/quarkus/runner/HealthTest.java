/*
 * Checks, against the in-JVM service, that each health route under /q/ answers 200 with a JSON
 * body whose status is UP, and that the Vert.x instance held in the startup context is the one the
 * CDI container hands out.
 */
package io.quarkus.runner;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpResponse;
import java.util.List;
import java.util.function.Supplier;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import io.quarkus.arc.Arc;
import io.vertx.core.Vertx;

/** The health routes under /q/ and the synthetic beans that the supplier maps feed. */
class HealthTest {

    @BeforeAll
    static void start() {
        Service.start();
    }

    @Test
    void everyHealthRouteAnswersUp() throws Exception {
        for (String path : List.of("/q/health", "/q/health/live", "/q/health/ready", "/q/health/group", "/q/health/well",
                "/q/health/started")) {
            HttpResponse<String> response = Service.get(Service.PORT, path);
            assertEquals(200, response.statusCode(), path);
            assertTrue(response.headers().firstValue("content-type").orElseThrow().startsWith("application/json"), path);
            // Whitespace is stripped first, so the check holds however the body is printed; the
            // checks array's content is not examined.
            assertTrue(response.body().replaceAll("\\s", "").startsWith("{\"status\":\"UP\",\"checks\":["), path);
        }
    }

    @Test
    void theVertxBeanIsTheInstanceTheServiceRunsOn() {
        // The startup-context value is a Supplier, and calling get yields the instance that is
        // compared.
        Object running = ((Supplier<?>) ApplicationImpl.STARTUP_CONTEXT.getValue("proxykey62")).get();
        assertSame(running, Arc.container().instance(Vertx.class).get());
    }
}
