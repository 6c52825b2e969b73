package io.quarkus.deployment.steps;

import io.quarkus.resteasy.common.runtime.QuarkusInjectorFactory;
import io.quarkus.resteasy.runtime.standalone.ResteasyStandaloneRecorder;
import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;

import org.jboss.resteasy.core.ResteasyDeploymentImpl;

/**
 * Startup task that starts the RESTEasy deployment at the root path. This part of the program declares no
 * JAX-RS resources, so the deployment holds only the built-in providers.
 */
public class ResteasyStandaloneBuildStep$staticInit implements StartupTask {
    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("ResteasyStandaloneBuildStep.staticInit");
        // Two slots: the recorder and the deployment that it starts.
        deploy_0(context, new Object[2]);
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    public void deploy_0(StartupContext context, Object[] results) {
        results[0] = new ResteasyStandaloneRecorder(new RuntimeValue<>(Config.HttpConfiguration_2));
        // A new, empty deployment; the injector factory is the only setting given before it
        // starts.
        results[1] = new ResteasyDeploymentImpl();
        ((ResteasyDeploymentImpl) results[1]).setInjectorFactoryClass(QuarkusInjectorFactory.class.getName());
        ((ResteasyStandaloneRecorder) results[0]).staticInit((ResteasyDeploymentImpl) results[1], "/");
    }
}
