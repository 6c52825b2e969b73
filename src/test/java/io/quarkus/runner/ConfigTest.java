package io.quarkus.runner;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Optional;

import org.jboss.logmanager.Level;
import org.jboss.logmanager.LogContext;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import io.quarkus.runtime.generated.Config;

/** The config holder reads each root at its Quarkus keys, with the roots' converters and defaults. */
class ConfigTest {

    /**
     * Service.start runs the application once per JVM, so each test class can call it in any
     * order.
     */
    @BeforeAll
    static void start() {
        Service.start();
    }

    @Test
    void rootsTakeSettingsConvertersAndDefaults() {
        assertEquals(Service.PORT, Config.HttpConfiguration_2.port);
        assertEquals("0.0.0.0", Config.HttpConfiguration_2.host);
        // @ConvertWith(TrimmedStringConverter) applies to each element of the list
        assertEquals(Optional.of(List.of("http://a.example", "http://b.example")), Config.HttpConfiguration_2.cors.origins);
        // a quoted map key keeps its dots, and logging applies the category's level
        assertEquals(Level.DEBUG, LogContext.getLogContext().getLogger("org.kie.kogito").getLevel());
        // a default that names another setting is expanded
        assertEquals(System.getProperty("java.io.tmpdir") + "/uploads", Config.HttpConfiguration_2.body.uploadsDirectory);
        assertEquals(true, Config.HttpBuildTimeConfig.auth.proactive);
    }
}
