/*
 * Launches the main class in separate JVMs to check the process lifecycle: a normal start logs its
 * listen address, and destroy ends it with code 0, no ERROR output and a closed port, while a port
 * already bound makes startup exit with code 1 and say why.
 */
package io.quarkus.runner;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The main class starts the service on its configured port, and SIGTERM stops it with exit code 0. */
class StartStopTest {

    @Test
    void startsOnTheConfiguredPortAndStopsOnSigterm(@TempDir Path dir) throws Exception {
        File output = dir.resolve("service.log").toFile();
        Process service = Service.launch(output, "-Dquarkus.http.port=8181");
        assertTrue(Service.answers(service, 8181), "the service answers on port 8181");
        assertTrue(Service.read(output).contains("Listening on: http://0.0.0.0:8181"));
        // On Unix-like systems destroy sends SIGTERM, letting the service shut down through its
        // hooks.
        service.destroy();
        assertTrue(service.waitFor(60, TimeUnit.SECONDS));
        assertEquals(0, service.exitValue());
        assertFalse(Service.read(output).contains("ERROR"), Service.read(output));
        // Once the process has exited nothing listens on 8181, so the connection is refused.
        assertThrows(IOException.class, () -> Service.get(8181, "/q/health/live"));
    }

    @Test
    void aTakenPortFailsTheStartAndSaysWhy(@TempDir Path dir) throws Exception {
        // Binding 8182 here first makes the launched service's bind fail; try-with-resources
        // releases the port after the checks.
        try (ServerSocket taken = new ServerSocket(8182)) {
            File output = dir.resolve("service.log").toFile();
            Process service = Service.launch(output, "-Dquarkus.http.port=8182");
            assertTrue(service.waitFor(60, TimeUnit.SECONDS));
            assertEquals(1, service.exitValue());
            assertTrue(Service.read(output).contains("Port 8182 seems to be in use"), Service.read(output));
        }
    }
}
