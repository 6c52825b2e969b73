/*
 * Checks the in-JVM service's routes for API documentation: /swagger serves the OpenAPI document
 * in the format the Accept header asks for, /swagger-ui serves its page and bundled files, and a
 * path with no route ends in 404 from the REST layer.
 */
package io.quarkus.runner;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** /swagger serves the OpenAPI document, /swagger-ui the Swagger UI that loads it, and other paths reach RESTEasy. */
class OpenApiTest {

    @BeforeAll
    static void start() {
        Service.start();
    }

    @Test
    void swaggerServesTheDocumentAsJsonOrYaml() throws Exception {
        HttpResponse<String> json = Service.get(Service.PORT, "/swagger", "Accept", "application/json");
        assertEquals(200, json.statusCode());
        assertTrue(json.headers().firstValue("content-type").orElseThrow().startsWith("application/json"));
        assertTrue(json.body().contains("\"openapi\" : \"3.0.3\""), json.body());
        // Without an Accept header the document comes back as YAML.
        HttpResponse<String> yaml = Service.get(Service.PORT, "/swagger");
        assertTrue(yaml.headers().firstValue("content-type").orElseThrow().startsWith("application/yaml"));
        assertTrue(yaml.body().contains("openapi: 3.0.3"), yaml.body());
    }

    @Test
    void swaggerUiServesItsPageAndFilesOnly() throws Exception {
        HttpResponse<String> page = Service.get(Service.PORT, "/swagger-ui/");
        assertEquals(200, page.statusCode());
        // The page must point the UI at /swagger, the route tested above.
        assertTrue(page.body().contains("url: '/swagger'"), page.body());
        // The page's script must carry the OAuth2 redirect path under /swagger-ui.
        assertTrue(page.body().contains("var oar = \"/swagger-ui/oauth2-redirect.html\""), "the page's script runs");
        assertEquals(200, Service.get(Service.PORT, "/swagger-ui/swagger-ui-bundle.js").statusCode());
        // An unknown file under /swagger-ui gives 404 rather than the page.
        assertEquals(404, Service.get(Service.PORT, "/swagger-ui/nosuch.js").statusCode());
    }

    @Test
    void pathsNoRouteServesReachTheRestLayer() throws Exception {
        HttpResponse<String> response = Service.get(Service.PORT, "/nosuch");
        assertEquals(404, response.statusCode());
    }
}
