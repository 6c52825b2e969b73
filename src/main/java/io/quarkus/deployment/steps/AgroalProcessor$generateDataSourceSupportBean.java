package io.quarkus.deployment.steps;

import io.quarkus.agroal.runtime.AgroalRecorder;
import io.quarkus.agroal.runtime.DataSourceSupport;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

import java.util.HashMap;
import java.util.Map;

/**
 * Startup task that stores the supplier of the build-time data source support under "proxykey22":
 * the default data source is PostgreSQL, its JDBC driver loaded only once a JDBC URL is configured.
 */
public class AgroalProcessor$generateDataSourceSupportBean implements StartupTask {
    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("AgroalProcessor.generateDataSourceSupportBean");
        // Slot 1 is never filled.
        deploy_0(context, new Object[4]);
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    public void deploy_0(StartupContext context, Object[] results) {
        results[0] = new AgroalRecorder();
        // The map is keyed by data source name, and each key must equal the name inside its entry,
        // here "<default>".
        results[2] = new HashMap();
        ((Map) results[2]).put("<default>", new DataSourceSupport.Entry("<default>", "postgresql", "org.postgresql.Driver", true));
        results[3] = new DataSourceSupport(false, false, (Map) results[2]);
        // The support object is passed to the recorder only after the map holds every entry.
        context.putValue("proxykey22", ((AgroalRecorder) results[0]).dataSourceSupportSupplier((DataSourceSupport) results[3]));
    }
}
