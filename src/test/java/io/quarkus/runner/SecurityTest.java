/*
 * Exercises the request filters: a route added at test time to the shared Vert.x Router reports
 * whether the identity is anonymous, the in-JVM service sends no CORS header, and a separately
 * launched JVM with CORS on answers preflights only for its configured origin.
 */
package io.quarkus.runner;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.http.HttpResponse;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import io.quarkus.arc.Arc;
import io.quarkus.vertx.http.runtime.security.QuarkusHttpUser;
import io.vertx.ext.web.Router;

/** The authentication, authorization and CORS filters that run on every request. */
class SecurityTest {

    @BeforeAll
    static void start() {
        Service.start();
    }

    @Test
    void aRequestWithoutCredentialsPassesTheSecurityFiltersAsAnonymous() throws Exception {
        // The route is added to the running router, so its requests pass the same filters as any
        // other; the cast to QuarkusHttpUser fails if the security layer attached no such user.
        Arc.container().instance(Router.class).get().get("/test/identity").handler(context -> context
                .end(String.valueOf(((QuarkusHttpUser) context.user()).getSecurityIdentity().isAnonymous())));
        HttpResponse<String> response = Service.get(Service.PORT, "/test/identity");
        assertEquals(200, response.statusCode());
        assertEquals("true", response.body());
    }

    @Test
    void withoutCorsNoCorsHeaderIsSent() throws Exception {
        // The in-JVM service sets origins but leaves quarkus.http.cors off, so even a listed
        // Origin gets no allow-origin header.
        HttpResponse<String> response = Service.get(Service.PORT, "/q/health/live", "Origin", "http://a.example");
        assertEquals(200, response.statusCode());
        assertTrue(response.headers().firstValue("access-control-allow-origin").isEmpty());
    }

    @Test
    void withCorsAPreflightIsAnsweredForTheConfiguredOriginsOnly(@TempDir Path dir) throws Exception {
        File output = dir.resolve("service.log").toFile();
        // A separate process is needed because CORS is set at startup; port 8183 keeps it clear of
        // the shared service on 8089 and the other launched service.
        Process service = Service.launch(output, "-Dquarkus.http.port=8183", "-Dquarkus.http.cors=true",
                "-Dquarkus.http.cors.origins=http://allowed.example");
        try {
            assertTrue(Service.answers(service, 8183), "the service answers on port 8183");
            HttpResponse<String> allowed = Service.send(8183, "OPTIONS", "/q/health", "Origin", "http://allowed.example",
                    "Access-Control-Request-Method", "GET");
            assertEquals(200, allowed.statusCode());
            assertEquals("http://allowed.example", allowed.headers().firstValue("access-control-allow-origin").orElseThrow());
            assertEquals("GET", allowed.headers().firstValue("access-control-allow-methods").orElseThrow());
            HttpResponse<String> other = Service.send(8183, "OPTIONS", "/q/health", "Origin", "http://other.example",
                    "Access-Control-Request-Method", "GET");
            // An unlisted origin gets no allow-origin header; the status code is not checked.
            assertTrue(other.headers().firstValue("access-control-allow-origin").isEmpty());
        } finally {
            // waitFor after destroy makes sure the process has ended before the temporary
            // directory is removed.
            service.destroy();
            service.waitFor();
        }
    }
}
