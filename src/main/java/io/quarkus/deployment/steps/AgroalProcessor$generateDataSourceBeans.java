package io.quarkus.deployment.steps;

import io.quarkus.agroal.runtime.AgroalRecorder;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;

/**
 * Startup task that stores the supplier of the default data source under "proxykey46". Without a
 * JDBC URL the data source is one that fails when used; none connects here.
 */
public class AgroalProcessor$generateDataSourceBeans implements StartupTask {
    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("AgroalProcessor.generateDataSourceBeans");
        // The array has one slot, for the recorder.
        deploy_0(context, new Object[1]);
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    public void deploy_0(StartupContext context, Object[] results) {
        results[0] = new AgroalRecorder();
        // The supplier is stored rather than the data source, so nothing is created until the bean
        // is first requested.
        context.putValue("proxykey46", ((AgroalRecorder) results[0]).agroalDataSourceSupplier("<default>", Config.DataSourcesRuntimeConfig));
    }
}
