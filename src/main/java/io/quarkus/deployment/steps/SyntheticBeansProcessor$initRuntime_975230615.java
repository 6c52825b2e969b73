/*
 * Turns four stored runtime values into bean suppliers through one ArcRecorder and publishes each
 * supplier under a new context key. It then collects those suppliers and other stored values into
 * a single map, which it passes to the recorder to set up runtime-initialised supplier beans. The
 * values under proxykey62, proxykey65 and proxykey66 are written by the VertxCoreProcessor.build
 * task in this document. That task must therefore run before this one for those entries to hold
 * its results.
 */
package io.quarkus.deployment.steps;

import io.quarkus.arc.runtime.ArcRecorder;
import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

import java.util.HashMap;
import java.util.Map;

public class SyntheticBeansProcessor$initRuntime_975230615 implements StartupTask {

    @Override
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public void deploy(final StartupContext context) {
        context.setCurrentBuildStepName("SyntheticBeansProcessor.initRuntime");
        // deploy_0 fills only slots 0, 2 and 3: the recorder, the map, and a second reference to
        // that same map, so four slots are enough.
        Object[] results = new Object[4];
        deploy_0(context, results);
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    public void deploy_0(final StartupContext context, final Object[] results) {
        results[0] = new ArcRecorder();
        final Object proxykey70 = context.getValue("proxykey70");
        // Each of the four createSupplier calls wraps the RuntimeValue read from one key and
        // stores the result under a new key: 70 to 127, 71 to 128, 102 to 129 and 104 to 130. The
        // map below reads those new keys, so these puts must come first.
        final Object routerSupplier = ((ArcRecorder) results[0]).createSupplier((RuntimeValue) proxykey70);
        context.putValue("proxykey127", routerSupplier);
        final Object proxykey71 = context.getValue("proxykey71");
        final Object mutinyRouterSupplier = ((ArcRecorder) results[0]).createSupplier((RuntimeValue) proxykey71);
        context.putValue("proxykey128", mutinyRouterSupplier);
        final Object proxykey102 = context.getValue("proxykey102");
        final Object pgPoolSupplier = ((ArcRecorder) results[0]).createSupplier((RuntimeValue) proxykey102);
        context.putValue("proxykey129", pgPoolSupplier);
        final Object proxykey104 = context.getValue("proxykey104");
        final Object mutinyPgPoolSupplier = ((ArcRecorder) results[0]).createSupplier((RuntimeValue) proxykey104);
        context.putValue("proxykey130", mutinyPgPoolSupplier);
        // suppliers is a typed view of this same HashMap, so every put below lands in the object
        // that initRuntimeSupplierBeans finally receives.
        results[2] = new HashMap();
        final Map<String, Object> suppliers = (Map<String, Object>) results[2];
        final Object proxykey62 = context.getValue("proxykey62");
        // proxykey62 holds the result of configureVertx, stored by the VertxCoreProcessor.build
        // task.
        suppliers.put("io_vertx_core_Vertx_97d170e1550eee4afc0af065b78cda302a97674c", proxykey62);
        // Read back from the key written above; changing that put's key without this read
        // leaves the PgPool entry without its supplier.
        final Object proxykey129 = context.getValue("proxykey129");
        suppliers.put("io_vertx_pgclient_PgPool_aee89c01c07eb96690b216ec925fce9e6b29f8e2", proxykey129);
        final Object proxykey64 = context.getValue("proxykey64");
        suppliers.put("io_smallrye_context_SmallRyeManagedExecutor_97d170e1550eee4afc0af065b78cda302a97674c", proxykey64);
        final Object proxykey127 = context.getValue("proxykey127");
        suppliers.put("io_vertx_ext_web_Router_97d170e1550eee4afc0af065b78cda302a97674c", proxykey127);
        final Object proxykey79 = context.getValue("proxykey79");
        suppliers.put("org_flywaydb_core_Flyway_3cb728d15a0a04006cc75d03f784feb2bba9a5fb", proxykey79);
        // The command-line arguments come from a fixed StartupContext key rather than a proxykey,
        // so they need no earlier step in this document.
        final Object rawCommandLineArgs = context.getValue("io.quarkus.runtime.StartupContext.raw-command-line-args");
        suppliers.put("java_lang_Object_378331e485730beeab5690cc37406fbaf5d47707", rawCommandLineArgs);
        final Object proxykey65 = context.getValue("proxykey65");
        // proxykey65 and proxykey66 hold the main and boss suppliers published by
        // VertxCoreProcessor.build, one for each EventLoopGroup entry.
        suppliers.put("io_netty_channel_EventLoopGroup_680c87c5b8808c6f92499240dd1a2c28387f21e0", proxykey65);
        final Object proxykey66 = context.getValue("proxykey66");
        suppliers.put("io_netty_channel_EventLoopGroup_6dfeb892fe74673f0da1d912091f4301b010770d", proxykey66);
        final Object proxykey128 = context.getValue("proxykey128");
        suppliers.put("io_vertx_mutiny_ext_web_Router_97d170e1550eee4afc0af065b78cda302a97674c", proxykey128);
        final Object proxykey81 = context.getValue("proxykey81");
        suppliers.put("org_eclipse_microprofile_openapi_OASFilter_97d170e1550eee4afc0af065b78cda302a97674c", proxykey81);
        final Object proxykey42 = context.getValue("proxykey42");
        suppliers.put("io_quarkus_vertx_http_runtime_security_BasicAuthenticationMechanism_97d170e1550eee4afc0af065b78cda302a97674c", proxykey42);
        final Object proxykey130 = context.getValue("proxykey130");
        suppliers.put("io_vertx_mutiny_pgclient_PgPool_aee89c01c07eb96690b216ec925fce9e6b29f8e2", proxykey130);
        final Object proxykey76 = context.getValue("proxykey76");
        suppliers.put("io_quarkus_oidc_runtime_TenantConfigBean_97d170e1550eee4afc0af065b78cda302a97674c", proxykey76);
        final Object proxykey46 = context.getValue("proxykey46");
        suppliers.put("io_agroal_api_AgroalDataSource_3cb728d15a0a04006cc75d03f784feb2bba9a5fb", proxykey46);
        final Object proxykey74 = context.getValue("proxykey74");
        suppliers.put("io_quarkus_oidc_runtime_DefaultTokenIntrospectionUserInfoCache_97d170e1550eee4afc0af065b78cda302a97674c", proxykey74);
        // The map is handed over only after all puts are done. Because HashMap keys are unique, a
        // repeated key here would silently replace the earlier entry.
        results[3] = results[2];
        ((ArcRecorder) results[0]).initRuntimeSupplierBeans((Map) results[3]);
    }
}
