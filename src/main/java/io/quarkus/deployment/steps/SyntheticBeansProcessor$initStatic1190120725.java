/*
 * Builds one supplier from the value under proxykey21 and stores it under proxykey125. It then
 * puts three stored values into a map and passes that map to ArcRecorder to set up the static-init
 * supplier beans. Only the DataSourcesHealthSupport entry depends on a value produced inside this
 * task; the other two come from keys written elsewhere.
 */
package io.quarkus.deployment.steps;

import io.quarkus.arc.runtime.ArcRecorder;
import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

import java.util.HashMap;
import java.util.Map;

public class SyntheticBeansProcessor$initStatic1190120725 implements StartupTask {

    @Override
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public void deploy(final StartupContext context) {
        context.setCurrentBuildStepName("SyntheticBeansProcessor.initStatic");
        Object[] results = new Object[4];
        deploy_0(context, results);
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    public void deploy_0(final StartupContext context, final Object[] results) {
        results[0] = new ArcRecorder();
        final Object proxykey21 = context.getValue("proxykey21");
        final Object healthSupportSupplier = ((ArcRecorder) results[0]).createSupplier((RuntimeValue) proxykey21);
        // Stored so the read below can fetch it for the DataSourcesHealthSupport entry; the write
        // has to stay before that read.
        context.putValue("proxykey125", healthSupportSupplier);
        // results[2] and suppliers are the same HashMap, and results[3] is set to it afterwards,
        // so the recorder receives exactly the three entries put below.
        results[2] = new HashMap();
        final Map<String, Object> suppliers = (Map<String, Object>) results[2];
        final Object proxykey123 = context.getValue("proxykey123");
        suppliers.put("io_quarkus_smallrye_reactivemessaging_runtime_SmallRyeReactiveMessagingRecorder$SmallRyeReactiveMessagingContext_97d170e1550eee4afc0af065b78cda302a97674c", proxykey123);
        final Object proxykey22 = context.getValue("proxykey22");
        suppliers.put("io_quarkus_agroal_runtime_DataSourceSupport_97d170e1550eee4afc0af065b78cda302a97674c", proxykey22);
        final Object proxykey125 = context.getValue("proxykey125");
        suppliers.put("io_quarkus_datasource_runtime_DataSourcesHealthSupport_97d170e1550eee4afc0af065b78cda302a97674c", proxykey125);
        // The map goes to initStaticSupplierBeans rather than the runtime variant, which separates
        // these beans from the runtime set.
        results[3] = results[2];
        ((ArcRecorder) results[0]).initStaticSupplierBeans((Map) results[3]);
    }
}
