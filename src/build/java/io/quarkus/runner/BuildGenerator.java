/*
 * Generates ahead of time what the Quarkus build would otherwise produce and writes it into one
 * output folder. main first copies the Swagger UI files, then builds a Jandex index from a fixed
 * list of classes and whole library jars, following each class's annotations and superclasses.
 * ArC's BeanProcessor turns that index, an annotation transformer and a set of synthetic beans
 * into generated classes and a service file. The bytecode transformers it requests are then
 * applied to the library classes, and the changed copies land in the same folder. Each synthetic
 * bean's creator looks up its supplier at run time in ArcRecorder.supplierMap, by a key built from
 * the class name.
 */
package io.quarkus.runner;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.JarURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.enterprise.context.ApplicationScoped;
import javax.enterprise.context.Dependent;
import javax.enterprise.inject.CreationException;
import javax.enterprise.inject.Vetoed;
import javax.inject.Singleton;

import org.jboss.jandex.AnnotationTarget;
import org.jboss.jandex.ClassInfo;
import org.jboss.jandex.DotName;
import org.jboss.jandex.IndexView;
import org.jboss.jandex.Indexer;
import org.jboss.jandex.Type;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;

import io.quarkus.arc.processor.AnnotationsTransformer;
import io.quarkus.arc.processor.BeanArchives;
import io.quarkus.arc.processor.BeanConfigurator;
import io.quarkus.arc.processor.BeanProcessor;
import io.quarkus.arc.processor.BeanRegistrar;
import io.quarkus.arc.processor.BuiltinScope;
import io.quarkus.arc.processor.BytecodeTransformer;
import io.quarkus.arc.processor.ResourceOutput;
import io.quarkus.arc.runtime.ArcRecorder;
import io.quarkus.gizmo.FieldDescriptor;
import io.quarkus.gizmo.MethodCreator;
import io.quarkus.gizmo.MethodDescriptor;
import io.quarkus.gizmo.ResultHandle;
import io.smallrye.openapi.ui.IndexHtmlCreator;
import io.smallrye.openapi.ui.Option;

/**
 * Build step (run by Maven after compiling, never shipped) that writes what the Quarkus build would generate
 * into the output folder given as the first argument: the ArC bean classes with
 * META-INF/services/io.quarkus.arc.ComponentsProvider (by arc-processor), and the Swagger UI files.
 */
public class BuildGenerator {

    /** Classes added by name, as the extensions' deployment steps add them; a class not on the class path is skipped. */
    static final String[] BEAN_CLASSES = {
            "io.smallrye.config.inject.ConfigProducer",
            "io.quarkus.runtime.annotations.CommandLineArguments",
            "io.quarkus.netty.MainEventLoopGroup",
            "io.quarkus.netty.BossEventLoopGroup",
            "io.quarkus.smallrye.health.runtime.QuarkusAsyncHealthCheckFactory",
            "org.eclipse.microprofile.health.HealthGroup",
            "io.smallrye.reactive.messaging.health.SmallRyeReactiveMessagingLivenessCheck",
            "io.smallrye.reactive.messaging.health.SmallRyeReactiveMessagingReadinessCheck",
            "io.smallrye.reactive.messaging.health.SmallRyeReactiveMessagingStartupCheck",
            "io.quarkus.smallrye.reactivemessaging.runtime.SmallRyeReactiveMessagingLifecycle",
            "io.quarkus.smallrye.reactivemessaging.runtime.QuarkusWorkerPoolRegistry",
            "io.quarkus.vertx.runtime.VertxProducer",
            "org.eclipse.microprofile.reactive.messaging.spi.Connector",
            "org.eclipse.microprofile.reactive.messaging.Channel",
            "io.smallrye.reactive.messaging.annotations.Channel",
            "io.quarkus.agroal.runtime.DataSources",
            "io.quarkus.agroal.DataSource",
            "io.quarkus.smallrye.openapi.runtime.OpenApiDocumentService",
            "io.quarkus.vertx.http.runtime.CurrentVertxRequest",
            "io.quarkus.vertx.http.runtime.security.HttpAuthenticator",
            "io.quarkus.vertx.http.runtime.security.HttpAuthorizer",
            "io.quarkus.vertx.http.runtime.security.PathMatchingHttpSecurityPolicy",
            "io.quarkus.security.runtime.SecurityIdentityAssociation",
            "io.quarkus.security.runtime.IdentityProviderManagerCreator",
            "io.quarkus.security.runtime.SecurityIdentityProxy",
            "io.quarkus.security.runtime.X509IdentityProvider",
            "io.quarkus.security.spi.runtime.AuthorizationController",
            "io.quarkus.narayana.jta.runtime.NarayanaJtaProducers",
            "io.quarkus.narayana.jta.runtime.CDIDelegatingTransactionManager",
            "org.kie.kogito.jobs.service.stream.JobStreams",
            "org.kie.kogito.jobs.service.stream.KafkaJobStreams",
            "org.kie.kogito.jobs.service.scheduler.impl.TimerDelegateJobScheduler",
            // only on the test class path: lets the tests see what leaves a channel
            "io.smallrye.reactive.messaging.connectors.InMemoryConnector",
    };

    /** A class of each library whose whole jar is a bean archive (it has a beans.xml). */
    static final String[] BEAN_ARCHIVES = {
            "io.smallrye.health.SmallRyeHealthReporter",
            "io.smallrye.reactive.messaging.extension.MediatorManager",
    };

    static final Set<DotName> VETOED = Set.of(DotName.createSimple("io.smallrye.reactive.messaging.metrics.MetricDecorator"),
            DotName.createSimple("io.smallrye.reactive.messaging.metrics.MicrometerDecorator"));

    /**
     * Expects the output folder as args[0]. The context class loader must see every library named
     * below, because all class bytes and jars are found through it.
     */
    public static void main(String[] args) throws Exception {
        Path output = Paths.get(args[0]);
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        writeSwaggerUi(output, loader);
        Indexer indexer = new Indexer();
        Set<DotName> indexed = new HashSet<>();
        Set<DotName> byName = new HashSet<>();
        // Only names whose class was found go into byName, since index returns false when the
        // class file is missing. A name already indexed, or one under java., still counts as
        // found.
        for (String name : BEAN_CLASSES) {
            if (index(indexer, loader, DotName.createSimple(name), indexed)) {
                byName.add(DotName.createSimple(name));
            }
        }
        // Every class in each listed library's jar is indexed, except module-info, which declares
        // no type. Classes reached this way are not added to byName.
        for (String name : BEAN_ARCHIVES) {
            try (JarFile file = jarOf(loader, name.replace('.', '/') + ".class")) {
                for (JarEntry entry : Collections.list(file.entries())) {
                    if (entry.getName().endsWith(".class") && !entry.getName().endsWith("module-info.class")) {
                        // Strips the six characters of ".class" and turns slashes into dots, so
                        // io/smallrye/health/SmallRyeHealthReporter.class becomes
                        // io.smallrye.health.SmallRyeHealthReporter.
                        String className = entry.getName().substring(0, entry.getName().length() - 6).replace('/', '.');
                        index(indexer, loader, DotName.createSimple(className), indexed);
                    }
                }
            }
        }
        // complete() ends the indexing, so every index call has to come before it.
        IndexView index = BeanArchives.buildBeanArchiveIndex(loader, new ConcurrentHashMap<>(), indexer.complete());
        // Collects the bytecode transformers the processor asks for during its stages; they are
        // applied only after all resources are generated.
        List<BytecodeTransformer> transformers = new ArrayList<>();
        // The same index serves as both bean archive and application index. Unused beans are kept,
        // so every bean found is generated even when nothing in the index injects it, and classes
        // a client proxy cannot extend are handled through transformers.
        BeanProcessor processor = BeanProcessor.builder()
                .setBeanArchiveIndex(index)
                .setApplicationIndex(index)
                .setRemoveUnusedBeans(false)
                .setTransformUnproxyableClasses(true)
                .setOutput(resource -> {
                    // Service provider files go under META-INF/services; every other resource is
                    // written as a class file at its name plus .class.
                    Path path = resource.getType() == ResourceOutput.Resource.Type.SERVICE_PROVIDER
                            ? output.resolve("META-INF/services/" + resource.getName())
                            : output.resolve(resource.getName() + ".class");
                    // Files.write does not create parent folders, so each package folder is
                    // created first.
                    Files.createDirectories(path.getParent());
                    Files.write(path, resource.getData());
                })
                .addAnnotationTransformer(new AnnotationsTransformer() {
                    @Override
                    public boolean appliesTo(AnnotationTarget.Kind kind) {
                        // Only class targets reach transform, which is why asClass below cannot
                        // fail.
                        return kind == AnnotationTarget.Kind.CLASS;
                    }

                    @Override
                    public void transform(TransformationContext context) {
                        ClassInfo target = context.getTarget().asClass();
                        // removeAll also drops any scope or qualifier, leaving @Vetoed as the only
                        // annotation.
                        if (VETOED.contains(target.name())) {
                            context.transform().removeAll().add(Vetoed.class).done();
                        } else if (byName.contains(target.name()) && !Modifier.isInterface(target.flags())
                                && context.getAnnotations().stream().noneMatch(a -> BuiltinScope.from(a.name()) != null)) {
                            // Reached for a class named in BEAN_CLASSES that is not an interface
                            // and has no built-in scope; @Dependent makes it a bean. Annotation
                            // types carry the interface flag, so the qualifiers in the list are
                            // indexed but never become beans.
                            context.transform().add(Dependent.class).done();
                        }
                    }
                })
                .addBeanRegistrar(BuildGenerator::registerSyntheticBeans)
                .build();
        // Contexts, scopes, beans and synthetic observers are registered before initialize, and
        // validation errors are processed before any resource is generated.
        processor.registerCustomContexts();
        processor.registerScopes();
        processor.registerBeans();
        processor.registerSyntheticObservers();
        processor.initialize(transformers::add, Collections.emptyList());
        processor.processValidationErrors(processor.validate(transformers::add));
        // Generated classes and the service file go through the setOutput callback, and the
        // transformers requested here join the list.
        processor.generateResources(null, new HashSet<>(), transformers::add, true);
        // Each transformer rewrites the class bytes read from the library, and the result is
        // written under that class's own path in the output folder.
        for (BytecodeTransformer transformer : transformers) {
            // e.g. the no-args constructor that a client proxy needs in a library class
            String name = transformer.getClassToTransform().replace('.', '/');
            // COMPUTE_MAXS recomputes the maximum stack and local sizes after the visitor has
            // changed method code.
            ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
            ClassVisitor visitor = transformer.getVisitorFunction().apply(name, writer);
            try (InputStream in = read(loader, name + ".class")) {
                new ClassReader(in).accept(visitor, 0);
            }
            Path path = output.resolve(name + ".class");
            Files.createDirectories(path.getParent());
            Files.write(path, writer.toByteArray());
        }
    }

    /** The jar that holds a resource, opened on its own: closing it leaves the URL cache's shared copy open. */
    static JarFile jarOf(ClassLoader loader, String resource) throws IOException {
        // The resource has to sit inside a jar, since its connection is cast to JarURLConnection.
        // getJarFileURL then gives the file URL of the jar itself.
        URL url = ((JarURLConnection) loader.getResource(resource).openConnection()).getJarFileURL();
        // Going through a URI decodes escapes such as %20 in the jar's path before it becomes a
        // file.
        return new JarFile(Paths.get(URI.create(url.toString())).toFile());
    }

    /** Copies the Swagger UI files with the default theme, the page loading its document from /swagger. */
    static void writeSwaggerUi(Path output, ClassLoader loader) throws IOException {
        String prefix = "META-INF/resources/openapi-ui/";
        Path target = output.resolve("META-INF/swagger-ui-files");
        Files.createDirectories(target);
        try (JarFile file = jarOf(loader, prefix + "index.html")) {
            for (JarEntry entry : Collections.list(file.entries())) {
                // Math.min keeps substring from failing on entry names shorter than the prefix.
                // The name only matters for entries that pass the prefix check below.
                String name = entry.getName().substring(Math.min(prefix.length(), entry.getName().length()));
                // Of the theme stylesheets, only theme-feeling-blue.css is kept. A file such as
                // theme-x.css fails the last test, while index.html passes because it has no
                // theme- prefix.
                if (entry.getName().startsWith(prefix) && !entry.isDirectory()
                        && (!name.startsWith("theme-") || name.equals("theme-feeling-blue.css"))) {
                    try (InputStream in = file.getInputStream(entry)) {
                        // Files are written flat under swagger-ui-files; the copied index.html is
                        // replaced below.
                        Files.write(target.resolve(name), in.readAllBytes());
                    }
                }
            }
        }
        // EnumMap keeps the options in enum order. Both links on the page point at /swagger-ui,
        // and OAuth2 redirects come back to a page under it.
        Map<Option, String> options = new EnumMap<>(Option.class);
        options.put(Option.selfHref, "/swagger-ui");
        options.put(Option.backHref, "/swagger-ui");
        options.put(Option.url, "/swagger");
        options.put(Option.title, "OpenAPI UI (Powered by Quarkus 2.5.4.Final)");
        options.put(Option.oauth2RedirectUrl, "/swagger-ui/oauth2-redirect.html");
        // Overwrites the copied index.html with the page built from these options.
        Files.write(target.resolve("index.html"), IndexHtmlCreator.createIndexHtml(null, null, options));
    }

    /** Indexes a class, the annotation types it uses and its superclasses, as Quarkus's IndexingUtil does. */
    static boolean index(Indexer indexer, ClassLoader loader, DotName name, Set<DotName> indexed) throws IOException {
        // Names under java. are treated as found without being read. Because indexed.add fails on
        // a name seen before, each class is read at most once, which also ends the recursion when
        // an annotation type carries itself or two types refer to each other.
        if (name.toString().startsWith("java.") || !indexed.add(name)) {
            return true;
        }
        ClassInfo info;
        try (InputStream in = read(loader, name.toString().replace('.', '/') + ".class")) {
            // read gives null when the loader has no such class file; returning false tells main
            // to skip the name.
            if (in == null) {
                return false;
            }
            info = indexer.index(in);
        }
        // annotations() holds every annotation used anywhere in the class, including its members
        // and parameters, so each of those types is indexed too.
        for (DotName annotation : info.annotations().keySet()) {
            index(indexer, loader, annotation, indexed);
        }
        // Only the superclass chain is followed, not implemented interfaces, and it ends at a
        // java. class, where the check above stops.
        if (info.superName() != null) {
            index(indexer, loader, info.superName(), indexed);
        }
        return true;
    }

    /** Reads a class from its library jar where it has one, not the copy that an earlier run transformed. */
    static InputStream read(ClassLoader loader, String resource) throws IOException {
        // getResources lists every copy of the resource in class path order.
        List<URL> urls = Collections.list(loader.getResources(resource));
        for (URL url : urls) {
            // The first copy inside a jar wins. With none in a jar, the first copy of any kind is
            // used, and null is returned when the loader has no copy at all.
            if (url.getProtocol().equals("jar")) {
                return url.openStream();
            }
        }
        return urls.isEmpty() ? null : urls.get(0).openStream();
    }

    /** The synthetic beans that the Quarkus build steps configure, each created from its supplier in ArcRecorder.supplierMap. */
    static void registerSyntheticBeans(BeanRegistrar.RegistrationContext context) {
        // Suffixes appended to the keys that supplied builds. One suffix can serve several
        // classes, because the class name already sets their keys apart.
        String none = "_97d170e1550eee4afc0af065b78cda302a97674c";
        String defaultQualifier = "_3cb728d15a0a04006cc75d03f784feb2bba9a5fb";
        String defaultName = "_aee89c01c07eb96690b216ec925fce9e6b29f8e2";
        supplied(context, "io.quarkus.smallrye.reactivemessaging.runtime.SmallRyeReactiveMessagingRecorder$SmallRyeReactiveMessagingContext", none).done();
        supplied(context, "io.quarkus.agroal.runtime.DataSourceSupport", none).done();
        supplied(context, "io.quarkus.datasource.runtime.DataSourcesHealthSupport", none).scope(Singleton.class).done();
        supplied(context, "io.vertx.core.Vertx", none).types(name("io.vertx.core.Vertx")).scope(Singleton.class).done();
        // PgPool is offered as itself and as io.vertx.sqlclient.Pool with @Default; defaultBean
        // lets another bean of those types take its place.
        supplied(context, "io.vertx.pgclient.PgPool", defaultName).addType(name("io.vertx.sqlclient.Pool"))
                .scope(ApplicationScoped.class).defaultBean().addQualifier(DotName.createSimple("javax.enterprise.inject.Default")).done();
        supplied(context, "io.smallrye.context.SmallRyeManagedExecutor", none).scope(ApplicationScoped.class)
                .addType(name("org.eclipse.microprofile.context.ManagedExecutor")).defaultBean().done();
        supplied(context, "io.vertx.ext.web.Router", none).scope(ApplicationScoped.class).done();
        supplied(context, "org.flywaydb.core.Flyway", defaultQualifier).scope(Dependent.class)
                .addQualifier(DotName.createSimple("javax.enterprise.inject.Default")).done();
        // The command line arguments form a String[] bean. Its key comes from java.lang.Object, so
        // it reads java_lang_Object followed by the suffix. providerType and addType give the
        // creator's result its array type, and the CommandLineArguments qualifier selects it.
        Type stringArray = Type.create(DotName.createSimple("[Ljava.lang.String;"), Type.Kind.ARRAY);
        supplied(context, "java.lang.Object", "_378331e485730beeab5690cc37406fbaf5d47707").providerType(stringArray)
                .addType(stringArray).addQualifier(DotName.createSimple("io.quarkus.runtime.annotations.CommandLineArguments")).done();
        // Both event loop groups share one class, so only their suffixes keep their keys apart,
        // and only their qualifiers tell them apart for injection.
        supplied(context, "io.netty.channel.EventLoopGroup", "_680c87c5b8808c6f92499240dd1a2c28387f21e0").scope(Singleton.class)
                .addQualifier(DotName.createSimple("io.quarkus.netty.MainEventLoopGroup")).done();
        supplied(context, "io.netty.channel.EventLoopGroup", "_6dfeb892fe74673f0da1d912091f4301b010770d").scope(Singleton.class)
                .addQualifier(DotName.createSimple("io.quarkus.netty.BossEventLoopGroup")).done();
        supplied(context, "io.vertx.mutiny.ext.web.Router", none).scope(ApplicationScoped.class).done();
        supplied(context, "org.eclipse.microprofile.openapi.OASFilter", none).done();
        supplied(context, "io.quarkus.vertx.http.runtime.security.BasicAuthenticationMechanism", none)
                .types(name("io.quarkus.vertx.http.runtime.security.HttpAuthenticationMechanism")).scope(Singleton.class)
                .defaultBean().done();
        supplied(context, "io.vertx.mutiny.pgclient.PgPool", defaultName).scope(ApplicationScoped.class).defaultBean()
                .addQualifier(DotName.createSimple("javax.enterprise.inject.Default")).done();
        // The Destroyer class runs when the tenant configuration bean is destroyed.
        supplied(context, "io.quarkus.oidc.runtime.TenantConfigBean", none).types(name("io.quarkus.oidc.runtime.TenantConfigBean"))
                .destroyer(io.quarkus.oidc.runtime.TenantConfigBean.Destroyer.class).scope(Singleton.class).done();
        // The data source is offered both as AgroalDataSource and as javax.sql.DataSource, with
        // @Default.
        supplied(context, "io.agroal.api.AgroalDataSource", defaultQualifier).addType(name("javax.sql.DataSource"))
                .scope(Singleton.class).addQualifier(DotName.createSimple("javax.enterprise.inject.Default")).done();
        // One instance serves all three types: the cache class and both cache interfaces.
        supplied(context, "io.quarkus.oidc.runtime.DefaultTokenIntrospectionUserInfoCache", none)
                .types(name("io.quarkus.oidc.runtime.DefaultTokenIntrospectionUserInfoCache"),
                        name("io.quarkus.oidc.TokenIntrospectionCache"), name("io.quarkus.oidc.UserInfoCache"))
                .scope(Singleton.class).done();
        // Each config root is a bean that reads its field of the generated config holder.
        for (Field field : io.quarkus.runtime.generated.Config.class.getFields()) {
            // Each public field of Config must be static, as the creator reads it without an
            // instance. With dependent scope, every injection reads the field again at that
            // moment.
            context.configure(field.getType()).types(field.getType()).scope(Dependent.class)
                    .creator(m -> m.returnValue(m.readStaticField(FieldDescriptor.of(field)))).done();
        }
    }

    /**
     * Builds a Jandex class type from a dotted name; array types need Type.Kind.ARRAY instead, as
     * for the String[] bean.
     */
    static Type name(String className) {
        return Type.create(DotName.createSimple(className), Type.Kind.CLASS);
    }

    /** Configures a bean created by ArcRecorder.supplierMap.get(key).get(); the caller completes it with done(). */
    static BeanConfigurator<Object> supplied(BeanRegistrar.RegistrationContext context, String implClass, String qualifierHash) {
        // Dots become underscores and the suffix is appended, so io.agroal.api.AgroalDataSource
        // with defaultQualifier gives io_agroal_api_AgroalDataSource followed by that suffix. This
        // has to equal the key under which the supplier sits in the map.
        String key = implClass.replace('.', '_') + qualifierHash;
        // unremovable keeps the bean even if removal of unused beans were turned on.
        BeanConfigurator<Object> configurator = context.configure(DotName.createSimple(implClass)).addType(name(implClass)).unremovable();
        // The creator is generated bytecode, so the lookup happens when the bean is created at run
        // time, and the map only has to be filled by then.
        configurator.creator((MethodCreator m) -> {
            ResultHandle map = m.readStaticField(FieldDescriptor.of(ArcRecorder.class, "supplierMap", Map.class));
            ResultHandle supplier = m.invokeInterfaceMethod(MethodDescriptor.ofMethod(Map.class, "get", Object.class, Object.class),
                    map, m.load(key));
            // A missing key ends creation with a CreationException naming the key, instead of a
            // NullPointerException from calling get on null.
            m.ifNull(supplier).trueBranch().throwException(CreationException.class, "No supplier for the synthetic bean " + key);
            m.returnValue(m.invokeInterfaceMethod(MethodDescriptor.ofMethod(Supplier.class, "get", Object.class), supplier));
        });
        return configurator;
    }
}
