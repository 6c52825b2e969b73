/*
 * Turns the flat key space of a SmallRyeConfig into typed config objects by reflection. readConfig
 * builds the config once and keeps it in a static field that every helper reads, so readConfig
 * must run before any other method here. fill visits each non-static, non-final field of a group
 * and of its superclasses. read then chooses by field type: nested groups recurse with a longer
 * prefix, maps gather entries from property names, optional groups stay empty, and plain values go
 * through a converter that converter builds from the generic type. key derives each property name
 * from the field's ConfigItem annotation.
 */
package io.quarkus.runtime.generated;

import io.quarkus.agroal.runtime.DataSourcesJdbcBuildTimeConfig;
import io.quarkus.agroal.runtime.DataSourcesJdbcRuntimeConfig;
import io.quarkus.datasource.runtime.DataSourcesBuildTimeConfig;
import io.quarkus.datasource.runtime.DataSourcesRuntimeConfig;
import io.quarkus.oidc.runtime.OidcConfig;
import io.quarkus.reactive.datasource.runtime.DataSourcesReactiveRuntimeConfig;
import io.quarkus.reactive.pg.client.runtime.DataSourcesReactivePostgreSQLConfig;
import io.quarkus.resteasy.runtime.ResteasyVertxConfig;
import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.LiveReloadConfig;
import io.quarkus.runtime.ThreadPoolConfig;
import io.quarkus.runtime.TlsConfig;
import io.quarkus.runtime.annotations.ConfigGroup;
import io.quarkus.runtime.annotations.ConfigItem;
import io.quarkus.runtime.annotations.ConvertWith;
import io.quarkus.runtime.configuration.ConfigUtils;
import io.quarkus.runtime.configuration.HyphenateEnumConverter;
import io.quarkus.runtime.configuration.QuarkusConfigFactory;
import io.quarkus.runtime.console.ConsoleRuntimeConfig;
import io.quarkus.runtime.logging.LogBuildTimeConfig;
import io.quarkus.runtime.logging.LogConfig;
import io.quarkus.runtime.shutdown.ShutdownConfig;
import io.quarkus.runtime.util.StringUtil;
import io.quarkus.smallrye.openapi.runtime.OpenApiRuntimeConfig;
import io.quarkus.swaggerui.runtime.SwaggerUiRuntimeConfig;
import io.quarkus.vertx.core.runtime.config.VertxConfiguration;
import io.quarkus.vertx.http.runtime.HttpBuildTimeConfig;
import io.quarkus.vertx.http.runtime.HttpConfiguration;
import io.smallrye.config.Converters;
import io.smallrye.config.SmallRyeConfig;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.OptionalDouble;
import java.util.OptionalInt;
import java.util.OptionalLong;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.microprofile.config.spi.Converter;

/**
 * The config holder that the Quarkus build would generate: one static field per config root that the
 * start-up tasks and the beans read, filled by {@link #readConfig()} from application.properties,
 * system properties and the environment, at the roots' Quarkus keys and with their declared defaults.
 */
public final class Config {

    /**
     * These roots are public and static; each stays null until readConfig assigns it.
     */
    public static HttpBuildTimeConfig HttpBuildTimeConfig;
    public static HttpConfiguration HttpConfiguration_2;
    public static SwaggerUiRuntimeConfig SwaggerUiRuntimeConfig_2;
    public static ThreadPoolConfig ThreadPoolConfig;
    public static VertxConfiguration VertxConfiguration;
    public static LiveReloadConfig LiveReloadConfig_2;
    public static ShutdownConfig ShutdownConfig;
    public static TlsConfig TlsConfig;
    public static DataSourcesBuildTimeConfig DataSourcesBuildTimeConfig;
    public static DataSourcesRuntimeConfig DataSourcesRuntimeConfig;
    public static DataSourcesJdbcBuildTimeConfig DataSourcesJdbcBuildTimeConfig;
    public static DataSourcesJdbcRuntimeConfig DataSourcesJdbcRuntimeConfig;
    public static DataSourcesReactiveRuntimeConfig DataSourcesReactiveRuntimeConfig;
    public static DataSourcesReactivePostgreSQLConfig DataSourcesReactivePostgreSQLConfig;
    public static OidcConfig OidcConfig;
    public static OpenApiRuntimeConfig OpenApiRuntimeConfig;
    public static ResteasyVertxConfig ResteasyVertxConfig;
    public static LogConfig LogConfig;
    public static LogBuildTimeConfig LogBuildTimeConfig;
    public static ConsoleRuntimeConfig ConsoleRuntimeConfig;

    /**
     * Matches ${name}, where name is any text without a closing brace, and captures name as group
     * 1; for example "${a}-x" matches once, with group 1 "a".
     */
    private static final Pattern EXPRESSION = Pattern.compile("\\$\\{([^}]+)}");

    /**
     * Assigned only in readConfig and read by every helper below.
     */
    private static SmallRyeConfig config;

    private Config() {
    }

    /** Builds and installs the application's configuration, then fills every root from it. */
    public static void readConfig() {
        config = ConfigUtils.configBuilder(true, LaunchMode.NORMAL)
                // quarkus.http.host has no default of its own: the build adds 0.0.0.0 for a NORMAL run
                .withDefaultValue("quarkus.http.host", "0.0.0.0").build();
        // Installs this same object as the config that QuarkusConfigFactory returns, so lookups
        // through the factory and the roots filled here share one source.
        QuarkusConfigFactory.setConfig(config);
        // Both HTTP roots read under quarkus.http and are filled separately, so a key that both
        // classes declare feeds both of them.
        HttpBuildTimeConfig = fill(new HttpBuildTimeConfig(), "quarkus.http");
        HttpConfiguration_2 = fill(new HttpConfiguration(), "quarkus.http");
        SwaggerUiRuntimeConfig_2 = fill(new SwaggerUiRuntimeConfig(), "quarkus.swagger-ui");
        ThreadPoolConfig = fill(new ThreadPoolConfig(), "quarkus.thread-pool");
        VertxConfiguration = fill(new VertxConfiguration(), "quarkus.vertx");
        LiveReloadConfig_2 = fill(new LiveReloadConfig(), "quarkus.live-reload");
        ShutdownConfig = fill(new ShutdownConfig(), "quarkus.shutdown");
        TlsConfig = fill(new TlsConfig(), "quarkus.tls");
        // Six roots share the quarkus.datasource prefix; each reads only the keys its own fields
        // produce.
        DataSourcesBuildTimeConfig = fill(new DataSourcesBuildTimeConfig(), "quarkus.datasource");
        DataSourcesRuntimeConfig = fill(new DataSourcesRuntimeConfig(), "quarkus.datasource");
        DataSourcesJdbcBuildTimeConfig = fill(new DataSourcesJdbcBuildTimeConfig(), "quarkus.datasource");
        DataSourcesJdbcRuntimeConfig = fill(new DataSourcesJdbcRuntimeConfig(), "quarkus.datasource");
        DataSourcesReactiveRuntimeConfig = fill(new DataSourcesReactiveRuntimeConfig(), "quarkus.datasource");
        DataSourcesReactivePostgreSQLConfig = fill(new DataSourcesReactivePostgreSQLConfig(), "quarkus.datasource");
        OidcConfig = fill(new OidcConfig(), "quarkus.oidc");
        OpenApiRuntimeConfig = fill(new OpenApiRuntimeConfig(), "quarkus.smallrye-openapi");
        ResteasyVertxConfig = fill(new ResteasyVertxConfig(), "quarkus.resteasy.vertx");
        LogConfig = fill(new LogConfig(), "quarkus.log");
        LogBuildTimeConfig = fill(new LogBuildTimeConfig(), "quarkus.log");
        ConsoleRuntimeConfig = fill(new ConsoleRuntimeConfig(), "quarkus.console");
    }

    /**
     * Walks from the runtime class up to, but not including, Object, so inherited fields are
     * filled too, and returns the object it was given. A reflective failure is wrapped with the
     * prefix, for example "Cannot fill the config group at quarkus.http". Conversion errors are
     * not ReflectiveOperationException, so they pass through unwrapped.
     */
    private static <T> T fill(T object, String prefix) {
        try {
            for (Class<?> c = object.getClass(); c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                        // Lets non-public fields of config groups be set.
                        field.setAccessible(true);
                        field.set(object, read(object, field, prefix));
                    }
                }
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot fill the config group at " + prefix, e);
        }
    }

    private static Object read(Object owner, Field field, String prefix) throws ReflectiveOperationException {
        ConfigItem item = field.getAnnotation(ConfigItem.class);
        String key = key(field, prefix);
        Class<?> type = field.getType();
        // A nested group gets a fresh instance from its public no-arg constructor and is filled
        // with the field's key as its prefix; for example, a field named fooBar under quarkus.http
        // gives quarkus.http.foo-bar.
        if (type.isAnnotationPresent(ConfigGroup.class)) {
            return fill(type.getConstructor().newInstance(), key);
        }
        // Only entries found among the property names are added, so with no matching properties
        // the result is an empty map, never null.
        if (type == Map.class) {
            Map<String, Object> map = new HashMap<>();
            Class<?> valueType = raw(typeArgument(field.getGenericType(), 1));
            // When the field resolves to PARENT, key equals prefix; the scan is skipped and the
            // map is returned empty.
            if (!key.equals(prefix)) {
                for (String property : config.getPropertyNames()) {
                    if (property.startsWith(key + ".")) {
                        // Example: for key quarkus.log.category, the rest "io.quarkus".level has
                        // its closing quote at index 11, so mapKey is the 12 characters
                        // "io.quarkus" with quotes; for an unquoted rest foo.level, mapKey is foo.
                        String rest = property.substring(key.length() + 1);
                        // a quoted key may hold dots: quarkus.log.category."io.quarkus".level
                        String mapKey = rest.startsWith("\"") ? rest.substring(0, rest.indexOf('"', 1) + 1) : rest.split("\\.")[0];
                        if (!valueType.isAnnotationPresent(ConfigGroup.class)) {
                            // The lookup keeps the quotes but the stored key drops them. Several
                            // properties under one entry give the same mapKey, and each later put
                            // replaces the earlier one with the same value.
                            map.put(mapKey.replace("\"", ""), config.getValue(key + "." + mapKey, converter(valueType, null)));
                        } else if (declares(valueType, rest.substring(Math.min(mapKey.length() + 1, rest.length())).split("\\.")[0])) {
                            // an entry exists where one of its group's own settings is given
                            map.put(mapKey.replace("\"", ""), fill(valueType.getConstructor().newInstance(), key + "." + mapKey));
                        }
                    }
                }
            }
            return map;
        }
        // An Optional whose element is a config group is always returned empty, even when
        // properties under its key are set.
        if (type == Optional.class && raw(typeArgument(field.getGenericType(), 0)).isAnnotationPresent(ConfigGroup.class)) {
            return Optional.empty();
        }
        // @ConvertWith converts each element, as Quarkus applies it
        Converter<?> converter = converter(field.getGenericType(), field.isAnnotationPresent(ConvertWith.class)
                ? field.getAnnotation(ConvertWith.class).value().getConstructor().newInstance() : null);
        Optional<String> value = config.getOptionalValue(key, String.class);
        // A field without ConfigItem is treated as having no default.
        String defaultValue = item == null ? ConfigItem.NO_DEFAULT : item.defaultValue();
        if (value.isEmpty() && !defaultValue.equals(ConfigItem.NO_DEFAULT)) {
            // Any ${name} in a default is resolved against the config before conversion.
            value = Optional.of(expand(defaultValue));
        }
        if (value.isPresent()) {
            Object converted = converter.convert(value.get());
            // The converter yields the element type, so Optional fields wrap the result;
            // ofNullable turns a null result into an empty Optional.
            return type == Optional.class ? Optional.ofNullable(converted) : converted;
        }
        // With no value and no default, optional and collection types get empty instances rather
        // than null.
        if (type == Optional.class) {
            return Optional.empty();
        } else if (type == OptionalInt.class) {
            return OptionalInt.empty();
        } else if (type == OptionalLong.class) {
            return OptionalLong.empty();
        } else if (type == OptionalDouble.class) {
            return OptionalDouble.empty();
        } else if (type == List.class) {
            return new ArrayList<>();
        } else if (type == Set.class) {
            return new HashSet<>();
        }
        // Any other type keeps whatever the field already holds, for example 0 for an unset int or
        // the value of a field initializer.
        return field.get(owner);
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    private static Converter<?> converter(Type type, Converter<?> element) {
        Class<?> raw = raw(type);
        if (raw == Optional.class) {
            return converter(typeArgument(type, 0), element);
        } else if (raw == List.class) {
            return Converters.newCollectionConverter(converter(typeArgument(type, 0), element), ArrayList::new);
        } else if (raw == Set.class) {
            return Converters.newCollectionConverter(converter(typeArgument(type, 0), element), HashSet::new);
        } else if (element != null) {
            return element;
        } else if (raw.isEnum()) {
            return new HyphenateEnumConverter(raw);
        } else if (raw == OptionalInt.class) {
            // Trims before parsing; text that is not a number throws NumberFormatException, which
            // fill passes on unwrapped.
            return (Converter<OptionalInt>) v -> OptionalInt.of(Integer.parseInt(v.trim()));
        } else if (raw == OptionalLong.class) {
            return (Converter<OptionalLong>) v -> OptionalLong.of(Long.parseLong(v.trim()));
        } else if (raw == OptionalDouble.class) {
            return (Converter<OptionalDouble>) v -> OptionalDouble.of(Double.parseDouble(v.trim()));
        }
        // Every other class uses the converter registered in SmallRyeConfig; requireConverter
        // fails when that class has none.
        return config.requireConverter(raw);
    }

    /**
     * Example: field readTimeout under quarkus.http gives quarkus.http.read-timeout by default,
     * and quarkus.http.readTimeout with ELEMENT_NAME. PARENT returns the prefix itself, so the
     * group's own fields sit directly under it.
     */
    private static String key(Field field, String prefix) {
        ConfigItem item = field.getAnnotation(ConfigItem.class);
        String name = item == null ? ConfigItem.HYPHENATED_ELEMENT_NAME : item.name();
        return name.equals(ConfigItem.PARENT) ? prefix
                : prefix + "." + (name.equals(ConfigItem.HYPHENATED_ELEMENT_NAME) ? StringUtil.hyphenate(field.getName())
                        : name.equals(ConfigItem.ELEMENT_NAME) ? field.getName() : name);
    }

    /**
     * Calls key with an empty prefix, so each field comes back as "." plus its name, which is
     * compared with "." + name; inherited fields count.
     */
    private static boolean declares(Class<?> group, String name) {
        for (Class<?> c = group; c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (key(field, "").equals("." + name)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Each ${name} is replaced by that property's value. quoteReplacement keeps any $ or \ in the
     * value literal, so that "${a}/x" with a=b gives "b/x". getValue throws when the property is
     * unset, so a default that refers to an unset property fails the read.
     */
    private static String expand(String value) {
        Matcher matcher = EXPRESSION.matcher(value);
        StringBuilder expanded = new StringBuilder();
        while (matcher.find()) {
            matcher.appendReplacement(expanded, Matcher.quoteReplacement(config.getValue(matcher.group(1), String.class)));
        }
        return matcher.appendTail(expanded).toString();
    }

    private static Type typeArgument(Type type, int index) {
        // Casts without checking, so the type must be parameterized; a raw Map, Optional, List or
        // Set field would throw ClassCastException here.
        return ((ParameterizedType) type).getActualTypeArguments()[index];
    }

    private static Class<?> raw(Type type) {
        // Strips the type arguments, for example List<String> gives List.
        return type instanceof ParameterizedType ? raw(((ParameterizedType) type).getRawType()) : (Class<?>) type;
    }
}
