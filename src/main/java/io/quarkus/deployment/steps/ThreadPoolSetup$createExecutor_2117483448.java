/*
 * Creates an ExecutorRecorder from the ThreadPoolConfig and calls setupRunTime with the shutdown
 * context, a thread factory (proxykey28) and a context handler (proxykey30). It stores the
 * resulting executor under proxykey57. The two inputs are written by the createVertxThreadFactory
 * and createVertxContextHandlers tasks, and proxykey57 is read by VertxCoreProcessor.build, which
 * fixes the order of these three tasks.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.ExecutorRecorder;
import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.ThreadPoolConfig;
import io.quarkus.runtime.generated.Config;

import java.util.concurrent.ThreadFactory;

import org.jboss.threads.ContextHandler;

public class ThreadPoolSetup$createExecutor_2117483448 implements StartupTask {

    @Override
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public void deploy(final StartupContext context) {
        context.setCurrentBuildStepName("ThreadPoolSetup.createExecutor");
        Object[] results = new Object[3];
        deploy_0(context, results);
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    public void deploy_0(final StartupContext context, final Object[] results) {
        // The config must sit in results[2] before the constructor call, which reads it from
        // there.
        results[2] = Config.ThreadPoolConfig;
        results[0] = new ExecutorRecorder((ThreadPoolConfig) results[2]);
        final Object shutdownContext = context.getValue("io.quarkus.runtime.ShutdownContext");
        final Object proxykey28 = context.getValue("proxykey28");
        final Object proxykey30 = context.getValue("proxykey30");
        // LaunchMode.valueOf looks up the enum constant by name and would throw
        // IllegalArgumentException for a name with no matching constant.
        context.putValue("proxykey57", ((ExecutorRecorder) results[0]).setupRunTime((ShutdownContext) shutdownContext, LaunchMode.valueOf("NORMAL"), (ThreadFactory) proxykey28, (ContextHandler) proxykey30));
    }
}
