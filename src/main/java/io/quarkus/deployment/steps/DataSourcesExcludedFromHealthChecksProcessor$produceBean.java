package io.quarkus.deployment.steps;

import io.quarkus.datasource.runtime.DataSourcesHealthSupportRecorder;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;

/**
 * Startup task that records which data sources the health checks cover and stores it under
 * "proxykey21" for the static supplier map.
 */
public class DataSourcesExcludedFromHealthChecksProcessor$produceBean implements StartupTask {
    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("DataSourcesExcludedFromHealthChecksProcessor.produceBean");
        deploy_0(context, new Object[1]);
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    public void deploy_0(StartupContext context, Object[] results) {
        results[0] = new DataSourcesHealthSupportRecorder();
        // Only build-time data source settings are read. The result is stored for the static
        // supplier map to look up.
        context.putValue("proxykey21", ((DataSourcesHealthSupportRecorder) results[0])
                .configureDataSourcesHealthSupport(Config.DataSourcesBuildTimeConfig));
    }
}
