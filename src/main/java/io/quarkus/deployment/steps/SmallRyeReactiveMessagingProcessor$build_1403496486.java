package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.smallrye.reactivemessaging.runtime.QuarkusMediatorConfiguration;
import io.quarkus.smallrye.reactivemessaging.runtime.SmallRyeReactiveMessagingRecorder;
import io.smallrye.reactive.messaging.MediatorConfiguration;
import io.smallrye.reactive.messaging.Shape;
import io.smallrye.reactive.messaging.extension.EmitterConfiguration;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.microprofile.reactive.messaging.Acknowledgment;
import org.eclipse.microprofile.reactive.messaging.OnOverflow;

/**
 * Startup task that builds the reactive messaging mediator and emitter configurations and stores
 * the context made from them under "proxykey123" for later startup steps to read.
 */
public class SmallRyeReactiveMessagingProcessor$build_1403496486 implements StartupTask {

    @Override
    public void deploy(final StartupContext context) {
        context.setCurrentBuildStepName("SmallRyeReactiveMessagingProcessor.build");
        deploy_0(context, new Object[36]);
    }

    /**
     * Every intermediate value goes into a slot of results, so the array must be at least 36 long;
     * slots 20 to 35 hold the lists and emitters passed to createContext.
     */
    public void deploy_0(final StartupContext context, final Object[] results) {
        try {
            final SmallRyeReactiveMessagingRecorder recorder = new SmallRyeReactiveMessagingRecorder();
            results[0] = recorder;
            // Sized for the six mediator configurations added further down; capacity is only a
            // hint, so adding more still works.
            results[20] = new ArrayList(6);
            final QuarkusMediatorConfiguration bean = new QuarkusMediatorConfiguration();
            results[3] = bean;
            final Class[] varArray = new Class[1];
            // Each payload class is loaded through the thread context class loader with
            // initialization, so a missing class fails the whole step with ClassNotFoundException.
            varArray[0] = Class.forName("org.kie.kogito.jobs.service.model.JobExecutionResponse", true,
                    Thread.currentThread().getContextClassLoader());
            results[2] = varArray;
            bean.getIncoming().add("job-error");
            bean.setOutgoing("job-error-events");
            bean.setParameterTypes(varArray);
            // Enum constants are looked up by name, so a renamed or removed constant fails at
            // startup with IllegalArgumentException, not at compile time.
            bean.setShape(Enum.valueOf(Shape.class, "PROCESSOR"));
            bean.setProduction(Enum.valueOf(MediatorConfiguration.Production.class, "INDIVIDUAL_PAYLOAD"));
            bean.setIngestedPayloadType((Type) Class
                    .forName("org.kie.kogito.jobs.service.model.JobExecutionResponse", true,
                            Thread.currentThread().getContextClassLoader()));
            bean.setMethodName("jobErrorBroadcast");
            bean.setConsumption(Enum.valueOf(MediatorConfiguration.Consumption.class, "PAYLOAD"));
            bean.setUseBuilderTypes(false);
            bean.setBlocking(false);
            bean.setInvokerClass((Class) Class
                    .forName(
                            "org.kie.kogito.jobs.service.stream.JobStreams_SmallRyeMessagingInvoker_jobErrorBroadcast_ebb3ddf4caf6af184855657893eb5bc6f6099bc1",
                            true, Thread.currentThread().getContextClassLoader()));
            bean.setBlockingExecutionOrdered(false);
            // The three processors share one bean id, so their invokers run against the same bean.
            bean.setBeanId("d0ba7c70cfe764ed7e8f31e3c712b1bf9e67a43e");
            bean.setReturnType(Class
                    .forName("org.kie.kogito.jobs.service.model.JobExecutionResponse", true,
                            Thread.currentThread().getContextClassLoader()));
            // Messages are acknowledged before the method runs, so a failure inside the method
            // does not stop acknowledgment.
            bean.setAcknowledgment(Enum.valueOf(Acknowledgment.Strategy.class, "PRE_PROCESSING"));
            results[4] = bean;
            final QuarkusMediatorConfiguration bean0 = new QuarkusMediatorConfiguration();
            results[6] = bean0;
            final Class[] varArray0 = new Class[1];
            varArray0[0] = Class.forName("org.kie.kogito.jobs.service.model.job.JobDetails", true,
                    Thread.currentThread().getContextClassLoader());
            results[5] = varArray0;
            // Only the job-status-change and job-success processors set a broadcast value of 0;
            // job-error leaves it at the default.
            bean0.setBroadcastValue(0);
            bean0.getIncoming().add("job-status-change");
            bean0.setOutgoing("job-status-change-events");
            bean0.setParameterTypes(varArray0);
            bean0.setShape(Enum.valueOf(Shape.class, "PROCESSOR"));
            bean0.setProduction(Enum.valueOf(MediatorConfiguration.Production.class, "INDIVIDUAL_PAYLOAD"));
            bean0.setIngestedPayloadType((Type) Class
                    .forName("org.kie.kogito.jobs.service.model.job.JobDetails", true,
                            Thread.currentThread().getContextClassLoader()));
            bean0.setMethodName("jobStatusChangeBroadcast");
            bean0.setConsumption(Enum.valueOf(MediatorConfiguration.Consumption.class, "PAYLOAD"));
            bean0.setUseBuilderTypes(false);
            bean0.setBlocking(false);
            bean0.setInvokerClass((Class) Class
                    .forName(
                            "org.kie.kogito.jobs.service.stream.JobStreams_SmallRyeMessagingInvoker_jobStatusChangeBroadcast_1e5110414c4d838432d8867c7011bfd7a4ff2e66",
                            true, Thread.currentThread().getContextClassLoader()));
            bean0.setBlockingExecutionOrdered(false);
            bean0.setBeanId("d0ba7c70cfe764ed7e8f31e3c712b1bf9e67a43e");
            bean0.setReturnType(Class
                    .forName("org.kie.kogito.jobs.service.model.job.JobDetails", true,
                            Thread.currentThread().getContextClassLoader()));
            bean0.setAcknowledgment(Enum.valueOf(Acknowledgment.Strategy.class, "PRE_PROCESSING"));
            results[7] = bean0;
            final QuarkusMediatorConfiguration bean1 = new QuarkusMediatorConfiguration();
            results[9] = bean1;
            final Class[] varArray1 = new Class[1];
            varArray1[0] = Class.forName("org.kie.kogito.jobs.service.model.JobExecutionResponse", true,
                    Thread.currentThread().getContextClassLoader());
            results[8] = varArray1;
            bean1.setBroadcastValue(0);
            bean1.getIncoming().add("job-success");
            bean1.setOutgoing("job-success-events");
            bean1.setParameterTypes(varArray1);
            bean1.setShape(Enum.valueOf(Shape.class, "PROCESSOR"));
            bean1.setProduction(Enum.valueOf(MediatorConfiguration.Production.class, "INDIVIDUAL_PAYLOAD"));
            bean1.setIngestedPayloadType((Type) Class
                    .forName("org.kie.kogito.jobs.service.model.JobExecutionResponse", true,
                            Thread.currentThread().getContextClassLoader()));
            bean1.setMethodName("jobSuccessBroadcast");
            bean1.setConsumption(Enum.valueOf(MediatorConfiguration.Consumption.class, "PAYLOAD"));
            bean1.setUseBuilderTypes(false);
            bean1.setBlocking(false);
            bean1.setInvokerClass((Class) Class
                    .forName(
                            "org.kie.kogito.jobs.service.stream.JobStreams_SmallRyeMessagingInvoker_jobSuccessBroadcast_113eeb1565107a02d9675b0171e3690d273e3b9a",
                            true, Thread.currentThread().getContextClassLoader()));
            bean1.setBlockingExecutionOrdered(false);
            bean1.setBeanId("d0ba7c70cfe764ed7e8f31e3c712b1bf9e67a43e");
            bean1.setReturnType(Class
                    .forName("org.kie.kogito.jobs.service.model.JobExecutionResponse", true,
                            Thread.currentThread().getContextClassLoader()));
            bean1.setAcknowledgment(Enum.valueOf(Acknowledgment.Strategy.class, "PRE_PROCESSING"));
            results[10] = bean1;
            final QuarkusMediatorConfiguration bean2 = new QuarkusMediatorConfiguration();
            results[12] = bean2;
            final Class[] varArray2 = new Class[1];
            varArray2[0] = Class.forName("org.kie.kogito.jobs.service.model.job.JobDetails", true,
                    Thread.currentThread().getContextClassLoader());
            results[11] = varArray2;
            // This subscriber reads the channel that the job-status-change processor writes to,
            // which chains the two mediators.
            bean2.getIncoming().add("job-status-change-events");
            bean2.setParameterTypes(varArray2);
            bean2.setShape(Enum.valueOf(Shape.class, "SUBSCRIBER"));
            bean2.setProduction(Enum.valueOf(MediatorConfiguration.Production.class, "NONE"));
            bean2.setIngestedPayloadType((Type) Class
                    .forName("org.kie.kogito.jobs.service.model.job.JobDetails", true,
                            Thread.currentThread().getContextClassLoader()));
            bean2.setMethodName("jobStatusChangeKafkaPublisher");
            bean2.setConsumption(Enum.valueOf(MediatorConfiguration.Consumption.class, "PAYLOAD"));
            bean2.setUseBuilderTypes(false);
            bean2.setBlocking(false);
            bean2.setInvokerClass((Class) Class
                    .forName(
                            "org.kie.kogito.jobs.service.stream.KafkaJobStreams_SmallRyeMessagingInvoker_jobStatusChangeKafkaPublisher_a59a62167541d2a7236b49ea0d7f1981fdfa4560",
                            true, Thread.currentThread().getContextClassLoader()));
            bean2.setBlockingExecutionOrdered(false);
            bean2.setBeanId("a9ddeb088941fd99fb7ef1dd29197f81590b29c7");
            // A void return with shape SUBSCRIBER and production NONE means nothing is sent
            // downstream.
            bean2.setReturnType(void.class);
            bean2.setAcknowledgment(Enum.valueOf(Acknowledgment.Strategy.class, "PRE_PROCESSING"));
            results[13] = bean2;
            final QuarkusMediatorConfiguration bean3 = new QuarkusMediatorConfiguration();
            results[15] = bean3;
            final Class[] varArray3 = new Class[1];
            varArray3[0] = Class.forName("org.kie.kogito.jobs.service.model.JobExecutionResponse", true,
                    Thread.currentThread().getContextClassLoader());
            results[14] = varArray3;
            // Reads the outgoing channel of the job-error processor.
            bean3.getIncoming().add("job-error-events");
            bean3.setParameterTypes(varArray3);
            bean3.setShape(Enum.valueOf(Shape.class, "SUBSCRIBER"));
            bean3.setProduction(Enum.valueOf(MediatorConfiguration.Production.class, "NONE"));
            bean3.setIngestedPayloadType((Type) Class
                    .forName("org.kie.kogito.jobs.service.model.JobExecutionResponse", true,
                            Thread.currentThread().getContextClassLoader()));
            bean3.setMethodName("jobErrorProcessor");
            bean3.setConsumption(Enum.valueOf(MediatorConfiguration.Consumption.class, "PAYLOAD"));
            bean3.setUseBuilderTypes(false);
            bean3.setBlocking(false);
            bean3.setInvokerClass((Class) Class
                    .forName(
                            "org.kie.kogito.jobs.service.scheduler.impl.TimerDelegateJobScheduler_SmallRyeMessagingInvoker_jobErrorProcessor_5a337dcf726d8c5c9cf06a120e1adab2340d7668",
                            true, Thread.currentThread().getContextClassLoader()));
            bean3.setBlockingExecutionOrdered(false);
            bean3.setBeanId("211c2fa8acf652d495b59fb2ec70962191bc442d");
            // The method returns a CompletionStage, while its ingested payload is a
            // JobExecutionResponse.
            bean3.setReturnType(Class
                    .forName("java.util.concurrent.CompletionStage", true,
                            Thread.currentThread().getContextClassLoader()));
            bean3.setAcknowledgment(Enum.valueOf(Acknowledgment.Strategy.class, "PRE_PROCESSING"));
            results[16] = bean3;
            final QuarkusMediatorConfiguration bean4 = new QuarkusMediatorConfiguration();
            results[18] = bean4;
            final Class[] varArray4 = new Class[1];
            varArray4[0] = Class.forName("org.kie.kogito.jobs.service.model.JobExecutionResponse", true,
                    Thread.currentThread().getContextClassLoader());
            results[17] = varArray4;
            // Reads the outgoing channel of the job-success processor.
            bean4.getIncoming().add("job-success-events");
            bean4.setParameterTypes(varArray4);
            bean4.setShape(Enum.valueOf(Shape.class, "SUBSCRIBER"));
            bean4.setProduction(Enum.valueOf(MediatorConfiguration.Production.class, "NONE"));
            bean4.setIngestedPayloadType((Type) Class
                    .forName("org.kie.kogito.jobs.service.model.JobExecutionResponse", true,
                            Thread.currentThread().getContextClassLoader()));
            bean4.setMethodName("jobSuccessProcessor");
            bean4.setConsumption(Enum.valueOf(MediatorConfiguration.Consumption.class, "PAYLOAD"));
            bean4.setUseBuilderTypes(false);
            bean4.setBlocking(false);
            bean4.setInvokerClass((Class) Class
                    .forName(
                            "org.kie.kogito.jobs.service.scheduler.impl.TimerDelegateJobScheduler_SmallRyeMessagingInvoker_jobSuccessProcessor_354c957228210723dae57c7f3a2237fee1999d6b",
                            true, Thread.currentThread().getContextClassLoader()));
            bean4.setBlockingExecutionOrdered(false);
            bean4.setBeanId("211c2fa8acf652d495b59fb2ec70962191bc442d");
            bean4.setReturnType(Class
                    .forName("java.util.concurrent.CompletionStage", true,
                            Thread.currentThread().getContextClassLoader()));
            bean4.setAcknowledgment(Enum.valueOf(Acknowledgment.Strategy.class, "PRE_PROCESSING"));
            results[19] = bean4;
            // Reads the list back from slot 20 and fills it with the six mediators in creation
            // order, so createContext gets them in that order.
            final List list = (List) results[20];
            list.add((QuarkusMediatorConfiguration) results[4]);
            list.add((QuarkusMediatorConfiguration) results[7]);
            list.add((QuarkusMediatorConfiguration) results[10]);
            list.add((QuarkusMediatorConfiguration) results[13]);
            list.add((QuarkusMediatorConfiguration) results[16]);
            list.add((QuarkusMediatorConfiguration) results[19]);
            results[21] = list;
            // Slots 22/23 and 34/35 are empty lists, passed as the second and fourth arguments of
            // createContext.
            results[22] = new ArrayList();
            results[23] = (List) results[22];
            // Sized for the four emitter configurations added below.
            results[32] = new ArrayList(4);
            final EmitterConfiguration bean5 = new EmitterConfiguration();
            results[24] = bean5;
            // The first three emitters feed the incoming channels of the three processors above,
            // so their names must match those incoming names.
            bean5.name = "job-error";
            bean5.isMutinyEmitter = false;
            bean5.overflowBufferStrategy = Enum.valueOf(OnOverflow.Strategy.class, "BUFFER");
            // Only this emitter has an explicit buffer of 10000 messages; the other BUFFER
            // emitters use -1.
            bean5.overflowBufferSize = 10000L;
            bean5.broadcast = false;
            // Set to -1 on every emitter here.
            bean5.numberOfSubscriberBeforeConnecting = -1;
            results[25] = bean5;
            final EmitterConfiguration bean7 = new EmitterConfiguration();
            results[26] = bean7;
            bean7.name = "job-status-change";
            bean7.isMutinyEmitter = false;
            bean7.overflowBufferStrategy = Enum.valueOf(OnOverflow.Strategy.class, "BUFFER");
            bean7.overflowBufferSize = -1L;
            bean7.broadcast = false;
            bean7.numberOfSubscriberBeforeConnecting = -1;
            results[27] = bean7;
            final EmitterConfiguration bean9 = new EmitterConfiguration();
            results[28] = bean9;
            bean9.name = "job-success";
            bean9.isMutinyEmitter = false;
            bean9.overflowBufferStrategy = Enum.valueOf(OnOverflow.Strategy.class, "BUFFER");
            bean9.overflowBufferSize = -1L;
            bean9.broadcast = false;
            bean9.numberOfSubscriberBeforeConnecting = -1;
            results[29] = bean9;
            final EmitterConfiguration bean11 = new EmitterConfiguration();
            results[30] = bean11;
            bean11.name = "kogito-job-service-job-status-events";
            bean11.isMutinyEmitter = false;
            // With LATEST only the newest unsent message is kept, which is why the buffer size
            // here is 0.
            bean11.overflowBufferStrategy = Enum.valueOf(OnOverflow.Strategy.class, "LATEST");
            bean11.overflowBufferSize = 0L;
            bean11.broadcast = false;
            bean11.numberOfSubscriberBeforeConnecting = -1;
            results[31] = bean11;
            final List list0 = (List) results[32];
            list0.add((EmitterConfiguration) results[25]);
            list0.add((EmitterConfiguration) results[27]);
            list0.add((EmitterConfiguration) results[29]);
            list0.add((EmitterConfiguration) results[31]);
            results[33] = list0;
            results[34] = new ArrayList();
            results[35] = (List) results[34];
            // The lists go in as mediators, an empty list, emitters, then another empty list; that
            // order must match the recorder's parameter order.
            final Object instance = recorder.createContext((List) results[21], (List) results[23],
                    (List) results[33], (List) results[35]);
            // Later startup steps find this context under this key, so the key has to stay the
            // same.
            context.putValue("proxykey123", instance);
        } catch (final Throwable sneaky) {
            // Rethrows checked and unchecked errors alike, so startup aborts with the original
            // exception.
            throw sneakyThrow0(sneaky);
        }
    }

    // Rethrows any throwable, checked or not, without wrapping it.
    private static <T extends Throwable> RuntimeException sneakyThrow0(final Throwable t)
            throws T {
        throw (T) t;
    }
}
