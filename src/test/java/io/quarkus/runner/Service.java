package io.quarkus.runner;

import java.io.File;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Starts the service for the tests: once in this JVM, as the main class does, or as a separate process. */
final class Service {

    /**
     * Port of the in-JVM service; launched processes use 8181 to 8183, so they don't clash with
     * it.
     */
    static final int PORT = 8089;
    static final HttpClient CLIENT = HttpClient.newHttpClient();
    private static ApplicationImpl application;

    private Service() {
    }

    /** The service in this JVM, its job status events leaving through the in-memory connector. */
    static synchronized void start() {
        // Synchronized and guarded, so the application starts once per JVM whichever test class
        // runs first; the properties are read at start, so they must be set before it.
        if (application == null) {
            System.setProperty("quarkus.http.port", String.valueOf(PORT));
            System.setProperty("mp.messaging.outgoing.kogito-job-service-job-status-events.connector", "smallrye-in-memory");
            // The spaces around each origin let ConfigTest check that the converter trims them.
            System.setProperty("quarkus.http.cors.origins", " http://a.example , http://b.example ");
            System.setProperty("quarkus.log.category.\"org.kie.kogito\".level", "DEBUG");
            application = new ApplicationImpl();
            application.start(new String[0]);
        }
    }

    static HttpResponse<String> get(int port, String path, String... headers) throws Exception {
        return send(port, "GET", path, headers);
    }

    static HttpResponse<String> send(int port, String method, String path, String... headers) throws Exception {
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create("http://localhost:" + port + path))
                .method(method, HttpRequest.BodyPublishers.noBody());
        // Headers come in name, value pairs; an odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < headers.length; i += 2) {
            request.header(headers[i], headers[i + 1]);
        }
        return CLIENT.send(request.build(), HttpResponse.BodyHandlers.ofString());
    }

    /** Runs the main class in a new JVM with the given settings; its output goes to the returned file. */
    static Process launch(File output, String... settings) throws Exception {
        List<String> command = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/java", "-cp",
                System.getProperty("java.class.path")));
        // Settings go before the main class, so the new JVM takes them as system properties, not
        // program arguments.
        command.addAll(List.of(settings));
        command.add(GeneratedMain.class.getName());
        return new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(output).start();
    }

    /** Waits until the port answers, or the process ends. */
    static boolean answers(Process process, int port) throws Exception {
        // Up to 300 tries, 100 ms apart, about 30 seconds; a refused connection is an IOException
        // and means not ready yet. The first response decides the result, even if it is not 200.
        for (int i = 0; i < 300 && process.isAlive(); i++) {
            try {
                return get(port, "/q/health/live").statusCode() == 200;
            } catch (java.io.IOException notYet) {
                Thread.sleep(100);
            }
        }
        return false;
    }

    static String read(File output) throws Exception {
        return Files.readString(output.toPath());
    }
}
