/*
 * Builds the reactive messaging setup for six mediator methods and four emitters at startup, hands
 * it to the recorder, and stores the returned object in the startup context. deploy names the step
 * and calls deploy_0 with a fresh 36-slot array, which holds every intermediate value by index.
 * deploy_0 fills one QuarkusMediatorConfiguration per method and collects them in one list, then
 * does the same for EmitterConfiguration objects, and passes both lists to createContext together
 * with two empty lists. Channel names link the parts: the job-error emitter feeds
 * jobErrorBroadcast, and that method's job-error-events output feeds jobErrorProcessor. Any
 * failure, such as a class that cannot be loaded, is rethrown unchanged.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.smallrye.reactivemessaging.runtime.QuarkusMediatorConfiguration;
import io.quarkus.smallrye.reactivemessaging.runtime.SmallRyeReactiveMessagingRecorder;
import io.smallrye.reactive.messaging.MediatorConfiguration;
import io.smallrye.reactive.messaging.Shape;
import io.smallrye.reactive.messaging.extension.EmitterConfiguration;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.microprofile.reactive.messaging.Acknowledgment;
import org.eclipse.microprofile.reactive.messaging.OnOverflow;

/**
 * Has no fields, so all state for one run lives in the results array that deploy creates.
 */
public class SmallRyeReactiveMessagingProcessor$build_1403496486 implements StartupTask {

    @Override
    public void deploy(final StartupContext context) {
        // Runs before deploy_0, so the name is already set when any call below fails.
        context.setCurrentBuildStepName("SmallRyeReactiveMessagingProcessor.build");
        // The array holds 36 slots, indices 0 to 35, and 35 is the highest index deploy_0 writes.
        // A smaller array would throw ArrayIndexOutOfBoundsException partway through.
        deploy_0(context, new Object[36]);
    }

    /**
     * The results array is shared by every step below. Each configuration is written to one slot,
     * sometimes written again to a second slot, and read back later by index. Slot numbers in the
     * building steps and in the list-filling steps must therefore stay in step.
     */
    public void deploy_0(final StartupContext context, final Object[] results) {
        // Class.forName throws the checked ClassNotFoundException, so the whole body is wrapped
        // and any Throwable is rethrown through sneakyThrow0.
        try {
            final SmallRyeReactiveMessagingRecorder recorder = new SmallRyeReactiveMessagingRecorder();
            results[0] = recorder;
            // The capacity of 6 matches the six mediator configurations added to this list further
            // down.
            results[20] = new ArrayList(6);
            final QuarkusMediatorConfiguration jobErrorBroadcast = new QuarkusMediatorConfiguration();
            results[3] = jobErrorBroadcast;
            final Class[] jobErrorBroadcastParameterTypes = new Class[1];
            // Passing true initializes the class as it loads. The thread's context class loader is
            // used so that application classes can be resolved. A class that is missing aborts the
            // step through the catch block.
            jobErrorBroadcastParameterTypes[0] = Class.forName("org.kie.kogito.jobs.service.model.JobExecutionResponse", true,
                    Thread.currentThread().getContextClassLoader());
            results[2] = jobErrorBroadcastParameterTypes;
            // getIncoming returns a list that this call mutates in place. The channel name matches
            // the first emitter's name below.
            jobErrorBroadcast.getIncoming().add("job-error");
            jobErrorBroadcast.setOutgoing("job-error-events");
            jobErrorBroadcast.setParameterTypes(jobErrorBroadcastParameterTypes);
            // Enum.valueOf looks the constant up by name, so a misspelt name throws
            // IllegalArgumentException. PROCESSOR fits a method that has both an incoming and an
            // outgoing channel.
            jobErrorBroadcast.setShape(Enum.valueOf(Shape.class, "PROCESSOR"));
            jobErrorBroadcast.setProduction(Enum.valueOf(MediatorConfiguration.Production.class, "INDIVIDUAL_PAYLOAD"));
            jobErrorBroadcast.setIngestedPayloadType(Class
                    .forName("org.kie.kogito.jobs.service.model.JobExecutionResponse", true,
                            Thread.currentThread().getContextClassLoader()));
            jobErrorBroadcast.setMethodName("jobErrorBroadcast");
            jobErrorBroadcast.setConsumption(Enum.valueOf(MediatorConfiguration.Consumption.class, "PAYLOAD"));
            jobErrorBroadcast.setUseBuilderTypes(false);
            jobErrorBroadcast.setBlocking(false);
            jobErrorBroadcast.setInvokerClass((Class) Class
                    .forName(
                            "org.kie.kogito.jobs.service.stream.JobStreams_SmallRyeMessagingInvoker_jobErrorBroadcast_ebb3ddf4caf6af184855657893eb5bc6f6099bc1",
                            true, Thread.currentThread().getContextClassLoader()));
            jobErrorBroadcast.setBlockingExecutionOrdered(false);
            // This bean id is the same one set on the other two broadcast methods, so all three
            // belong to one bean.
            jobErrorBroadcast.setBeanId("d0ba7c70cfe764ed7e8f31e3c712b1bf9e67a43e");
            // The return type equals the ingested payload type, so each input payload maps to one
            // output of the same class.
            jobErrorBroadcast.setReturnType(Class
                    .forName("org.kie.kogito.jobs.service.model.JobExecutionResponse", true,
                            Thread.currentThread().getContextClassLoader()));
            // PRE_PROCESSING acknowledges each incoming message before the method is invoked.
            jobErrorBroadcast.setAcknowledgment(Enum.valueOf(Acknowledgment.Strategy.class, "PRE_PROCESSING"));
            // This is the same object already held in slot 3. The mediator list later reads slot
            // 4.
            results[4] = jobErrorBroadcast;
            final QuarkusMediatorConfiguration jobStatusChangeBroadcast = new QuarkusMediatorConfiguration();
            results[6] = jobStatusChangeBroadcast;
            final Class[] jobStatusChangeBroadcastParameterTypes = new Class[1];
            jobStatusChangeBroadcastParameterTypes[0] = Class.forName("org.kie.kogito.jobs.service.model.job.JobDetails", true,
                    Thread.currentThread().getContextClassLoader());
            results[5] = jobStatusChangeBroadcastParameterTypes;
            jobStatusChangeBroadcast.setBroadcastValue(0);
            jobStatusChangeBroadcast.getIncoming().add("job-status-change");
            // jobStatusChangeKafkaPublisher reads this outgoing channel further down.
            jobStatusChangeBroadcast.setOutgoing("job-status-change-events");
            jobStatusChangeBroadcast.setParameterTypes(jobStatusChangeBroadcastParameterTypes);
            jobStatusChangeBroadcast.setShape(Enum.valueOf(Shape.class, "PROCESSOR"));
            jobStatusChangeBroadcast.setProduction(Enum.valueOf(MediatorConfiguration.Production.class, "INDIVIDUAL_PAYLOAD"));
            jobStatusChangeBroadcast.setIngestedPayloadType(Class
                    .forName("org.kie.kogito.jobs.service.model.job.JobDetails", true,
                            Thread.currentThread().getContextClassLoader()));
            jobStatusChangeBroadcast.setMethodName("jobStatusChangeBroadcast");
            jobStatusChangeBroadcast.setConsumption(Enum.valueOf(MediatorConfiguration.Consumption.class, "PAYLOAD"));
            jobStatusChangeBroadcast.setUseBuilderTypes(false);
            jobStatusChangeBroadcast.setBlocking(false);
            jobStatusChangeBroadcast.setInvokerClass((Class) Class
                    .forName(
                            "org.kie.kogito.jobs.service.stream.JobStreams_SmallRyeMessagingInvoker_jobStatusChangeBroadcast_1e5110414c4d838432d8867c7011bfd7a4ff2e66",
                            true, Thread.currentThread().getContextClassLoader()));
            jobStatusChangeBroadcast.setBlockingExecutionOrdered(false);
            jobStatusChangeBroadcast.setBeanId("d0ba7c70cfe764ed7e8f31e3c712b1bf9e67a43e");
            jobStatusChangeBroadcast.setReturnType(Class
                    .forName("org.kie.kogito.jobs.service.model.job.JobDetails", true,
                            Thread.currentThread().getContextClassLoader()));
            jobStatusChangeBroadcast.setAcknowledgment(Enum.valueOf(Acknowledgment.Strategy.class, "PRE_PROCESSING"));
            results[7] = jobStatusChangeBroadcast;
            final QuarkusMediatorConfiguration jobSuccessBroadcast = new QuarkusMediatorConfiguration();
            results[9] = jobSuccessBroadcast;
            final Class[] jobSuccessBroadcastParameterTypes = new Class[1];
            jobSuccessBroadcastParameterTypes[0] = Class.forName("org.kie.kogito.jobs.service.model.JobExecutionResponse", true,
                    Thread.currentThread().getContextClassLoader());
            results[8] = jobSuccessBroadcastParameterTypes;
            jobSuccessBroadcast.setBroadcastValue(0);
            jobSuccessBroadcast.getIncoming().add("job-success");
            // jobSuccessProcessor reads this outgoing channel further down.
            jobSuccessBroadcast.setOutgoing("job-success-events");
            jobSuccessBroadcast.setParameterTypes(jobSuccessBroadcastParameterTypes);
            jobSuccessBroadcast.setShape(Enum.valueOf(Shape.class, "PROCESSOR"));
            jobSuccessBroadcast.setProduction(Enum.valueOf(MediatorConfiguration.Production.class, "INDIVIDUAL_PAYLOAD"));
            jobSuccessBroadcast.setIngestedPayloadType(Class
                    .forName("org.kie.kogito.jobs.service.model.JobExecutionResponse", true,
                            Thread.currentThread().getContextClassLoader()));
            jobSuccessBroadcast.setMethodName("jobSuccessBroadcast");
            jobSuccessBroadcast.setConsumption(Enum.valueOf(MediatorConfiguration.Consumption.class, "PAYLOAD"));
            jobSuccessBroadcast.setUseBuilderTypes(false);
            jobSuccessBroadcast.setBlocking(false);
            jobSuccessBroadcast.setInvokerClass((Class) Class
                    .forName(
                            "org.kie.kogito.jobs.service.stream.JobStreams_SmallRyeMessagingInvoker_jobSuccessBroadcast_113eeb1565107a02d9675b0171e3690d273e3b9a",
                            true, Thread.currentThread().getContextClassLoader()));
            jobSuccessBroadcast.setBlockingExecutionOrdered(false);
            jobSuccessBroadcast.setBeanId("d0ba7c70cfe764ed7e8f31e3c712b1bf9e67a43e");
            jobSuccessBroadcast.setReturnType(Class
                    .forName("org.kie.kogito.jobs.service.model.JobExecutionResponse", true,
                            Thread.currentThread().getContextClassLoader()));
            jobSuccessBroadcast.setAcknowledgment(Enum.valueOf(Acknowledgment.Strategy.class, "PRE_PROCESSING"));
            results[10] = jobSuccessBroadcast;
            // As a subscriber, this configuration sets no outgoing channel, uses production NONE
            // and returns void. This pattern differs from the three processors above.
            final QuarkusMediatorConfiguration jobStatusChangeKafkaPublisher = new QuarkusMediatorConfiguration();
            results[12] = jobStatusChangeKafkaPublisher;
            final Class[] jobStatusChangeKafkaPublisherParameterTypes = new Class[1];
            jobStatusChangeKafkaPublisherParameterTypes[0] = Class.forName("org.kie.kogito.jobs.service.model.job.JobDetails", true,
                    Thread.currentThread().getContextClassLoader());
            results[11] = jobStatusChangeKafkaPublisherParameterTypes;
            // Reads the output channel of jobStatusChangeBroadcast, which closes the status-change
            // chain.
            jobStatusChangeKafkaPublisher.getIncoming().add("job-status-change-events");
            jobStatusChangeKafkaPublisher.setParameterTypes(jobStatusChangeKafkaPublisherParameterTypes);
            jobStatusChangeKafkaPublisher.setShape(Enum.valueOf(Shape.class, "SUBSCRIBER"));
            jobStatusChangeKafkaPublisher.setProduction(Enum.valueOf(MediatorConfiguration.Production.class, "NONE"));
            jobStatusChangeKafkaPublisher.setIngestedPayloadType(Class
                    .forName("org.kie.kogito.jobs.service.model.job.JobDetails", true,
                            Thread.currentThread().getContextClassLoader()));
            jobStatusChangeKafkaPublisher.setMethodName("jobStatusChangeKafkaPublisher");
            jobStatusChangeKafkaPublisher.setConsumption(Enum.valueOf(MediatorConfiguration.Consumption.class, "PAYLOAD"));
            jobStatusChangeKafkaPublisher.setUseBuilderTypes(false);
            jobStatusChangeKafkaPublisher.setBlocking(false);
            jobStatusChangeKafkaPublisher.setInvokerClass((Class) Class
                    .forName(
                            "org.kie.kogito.jobs.service.stream.KafkaJobStreams_SmallRyeMessagingInvoker_jobStatusChangeKafkaPublisher_a59a62167541d2a7236b49ea0d7f1981fdfa4560",
                            true, Thread.currentThread().getContextClassLoader()));
            jobStatusChangeKafkaPublisher.setBlockingExecutionOrdered(false);
            // This bean id differs from the one used by the three broadcast methods.
            jobStatusChangeKafkaPublisher.setBeanId("a9ddeb088941fd99fb7ef1dd29197f81590b29c7");
            jobStatusChangeKafkaPublisher.setReturnType(void.class);
            jobStatusChangeKafkaPublisher.setAcknowledgment(Enum.valueOf(Acknowledgment.Strategy.class, "PRE_PROCESSING"));
            results[13] = jobStatusChangeKafkaPublisher;
            final QuarkusMediatorConfiguration jobErrorProcessor = new QuarkusMediatorConfiguration();
            results[15] = jobErrorProcessor;
            final Class[] jobErrorProcessorParameterTypes = new Class[1];
            jobErrorProcessorParameterTypes[0] = Class.forName("org.kie.kogito.jobs.service.model.JobExecutionResponse", true,
                    Thread.currentThread().getContextClassLoader());
            results[14] = jobErrorProcessorParameterTypes;
            // Reads job-error-events, the output channel of jobErrorBroadcast.
            jobErrorProcessor.getIncoming().add("job-error-events");
            jobErrorProcessor.setParameterTypes(jobErrorProcessorParameterTypes);
            jobErrorProcessor.setShape(Enum.valueOf(Shape.class, "SUBSCRIBER"));
            jobErrorProcessor.setProduction(Enum.valueOf(MediatorConfiguration.Production.class, "NONE"));
            jobErrorProcessor.setIngestedPayloadType(Class
                    .forName("org.kie.kogito.jobs.service.model.JobExecutionResponse", true,
                            Thread.currentThread().getContextClassLoader()));
            jobErrorProcessor.setMethodName("jobErrorProcessor");
            jobErrorProcessor.setConsumption(Enum.valueOf(MediatorConfiguration.Consumption.class, "PAYLOAD"));
            jobErrorProcessor.setUseBuilderTypes(false);
            jobErrorProcessor.setBlocking(false);
            jobErrorProcessor.setInvokerClass((Class) Class
                    .forName(
                            "org.kie.kogito.jobs.service.scheduler.impl.TimerDelegateJobScheduler_SmallRyeMessagingInvoker_jobErrorProcessor_5a337dcf726d8c5c9cf06a120e1adab2340d7668",
                            true, Thread.currentThread().getContextClassLoader()));
            jobErrorProcessor.setBlockingExecutionOrdered(false);
            // Shares its bean id with jobSuccessProcessor, so both methods are bound to the same
            // bean.
            jobErrorProcessor.setBeanId("211c2fa8acf652d495b59fb2ec70962191bc442d");
            // The method returns a CompletionStage rather than void, unlike
            // jobStatusChangeKafkaPublisher.
            jobErrorProcessor.setReturnType(Class
                    .forName("java.util.concurrent.CompletionStage", true,
                            Thread.currentThread().getContextClassLoader()));
            jobErrorProcessor.setAcknowledgment(Enum.valueOf(Acknowledgment.Strategy.class, "PRE_PROCESSING"));
            results[16] = jobErrorProcessor;
            final QuarkusMediatorConfiguration jobSuccessProcessor = new QuarkusMediatorConfiguration();
            results[18] = jobSuccessProcessor;
            final Class[] jobSuccessProcessorParameterTypes = new Class[1];
            jobSuccessProcessorParameterTypes[0] = Class.forName("org.kie.kogito.jobs.service.model.JobExecutionResponse", true,
                    Thread.currentThread().getContextClassLoader());
            results[17] = jobSuccessProcessorParameterTypes;
            jobSuccessProcessor.getIncoming().add("job-success-events");
            jobSuccessProcessor.setParameterTypes(jobSuccessProcessorParameterTypes);
            jobSuccessProcessor.setShape(Enum.valueOf(Shape.class, "SUBSCRIBER"));
            jobSuccessProcessor.setProduction(Enum.valueOf(MediatorConfiguration.Production.class, "NONE"));
            jobSuccessProcessor.setIngestedPayloadType(Class
                    .forName("org.kie.kogito.jobs.service.model.JobExecutionResponse", true,
                            Thread.currentThread().getContextClassLoader()));
            jobSuccessProcessor.setMethodName("jobSuccessProcessor");
            jobSuccessProcessor.setConsumption(Enum.valueOf(MediatorConfiguration.Consumption.class, "PAYLOAD"));
            jobSuccessProcessor.setUseBuilderTypes(false);
            jobSuccessProcessor.setBlocking(false);
            jobSuccessProcessor.setInvokerClass((Class) Class
                    .forName(
                            "org.kie.kogito.jobs.service.scheduler.impl.TimerDelegateJobScheduler_SmallRyeMessagingInvoker_jobSuccessProcessor_354c957228210723dae57c7f3a2237fee1999d6b",
                            true, Thread.currentThread().getContextClassLoader()));
            jobSuccessProcessor.setBlockingExecutionOrdered(false);
            jobSuccessProcessor.setBeanId("211c2fa8acf652d495b59fb2ec70962191bc442d");
            jobSuccessProcessor.setReturnType(Class
                    .forName("java.util.concurrent.CompletionStage", true,
                            Thread.currentThread().getContextClassLoader()));
            jobSuccessProcessor.setAcknowledgment(Enum.valueOf(Acknowledgment.Strategy.class, "PRE_PROCESSING"));
            results[19] = jobSuccessProcessor;
            // The list is read back from slot 20, and each configuration is added from its final
            // slot. The add order fixes the order in which createContext receives the mediators.
            final List mediators = (List) results[20];
            mediators.add((QuarkusMediatorConfiguration) results[4]);
            mediators.add((QuarkusMediatorConfiguration) results[7]);
            mediators.add((QuarkusMediatorConfiguration) results[10]);
            mediators.add((QuarkusMediatorConfiguration) results[13]);
            mediators.add((QuarkusMediatorConfiguration) results[16]);
            mediators.add((QuarkusMediatorConfiguration) results[19]);
            // Slot 21 is the one passed to createContext, so it must hold this filled list.
            results[21] = mediators;
            // This empty list is aliased into slot 23 and passed as createContext's second
            // argument. Nothing is added to it.
            results[22] = new ArrayList();
            results[23] = results[22];
            // The capacity of 4 matches the four emitters added below.
            results[32] = new ArrayList(4);
            final EmitterConfiguration jobErrorEmitter = new EmitterConfiguration();
            results[24] = jobErrorEmitter;
            // This name matches the incoming channel of jobErrorBroadcast, so values emitted here
            // reach that processor.
            jobErrorEmitter.name = "job-error";
            jobErrorEmitter.isMutinyEmitter = false;
            jobErrorEmitter.overflowBufferStrategy = Enum.valueOf(OnOverflow.Strategy.class, "BUFFER");
            // Together with the BUFFER strategy, this gives this emitter a buffer size of 10000.
            // The other BUFFER emitters get -1 instead.
            jobErrorEmitter.overflowBufferSize = 10000L;
            jobErrorEmitter.broadcast = false;
            jobErrorEmitter.numberOfSubscriberBeforeConnecting = -1;
            results[25] = jobErrorEmitter;
            final EmitterConfiguration jobStatusChangeEmitter = new EmitterConfiguration();
            results[26] = jobStatusChangeEmitter;
            // This name matches the incoming channel of jobStatusChangeBroadcast.
            jobStatusChangeEmitter.name = "job-status-change";
            jobStatusChangeEmitter.isMutinyEmitter = false;
            jobStatusChangeEmitter.overflowBufferStrategy = Enum.valueOf(OnOverflow.Strategy.class, "BUFFER");
            jobStatusChangeEmitter.overflowBufferSize = -1L;
            jobStatusChangeEmitter.broadcast = false;
            jobStatusChangeEmitter.numberOfSubscriberBeforeConnecting = -1;
            results[27] = jobStatusChangeEmitter;
            final EmitterConfiguration jobSuccessEmitter = new EmitterConfiguration();
            results[28] = jobSuccessEmitter;
            // This name matches the incoming channel of jobSuccessBroadcast.
            jobSuccessEmitter.name = "job-success";
            jobSuccessEmitter.isMutinyEmitter = false;
            jobSuccessEmitter.overflowBufferStrategy = Enum.valueOf(OnOverflow.Strategy.class, "BUFFER");
            jobSuccessEmitter.overflowBufferSize = -1L;
            jobSuccessEmitter.broadcast = false;
            jobSuccessEmitter.numberOfSubscriberBeforeConnecting = -1;
            results[29] = jobSuccessEmitter;
            final EmitterConfiguration jobStatusEventsEmitter = new EmitterConfiguration();
            results[30] = jobStatusEventsEmitter;
            // None of the six mediators in this step lists this channel as incoming.
            jobStatusEventsEmitter.name = "kogito-job-service-job-status-events";
            jobStatusEventsEmitter.isMutinyEmitter = false;
            // This is the only emitter set to LATEST rather than BUFFER, and its buffer size is 0.
            jobStatusEventsEmitter.overflowBufferStrategy = Enum.valueOf(OnOverflow.Strategy.class, "LATEST");
            jobStatusEventsEmitter.overflowBufferSize = 0L;
            jobStatusEventsEmitter.broadcast = false;
            jobStatusEventsEmitter.numberOfSubscriberBeforeConnecting = -1;
            results[31] = jobStatusEventsEmitter;
            // The emitters are added in slot order, which fixes the order of the emitter list that
            // createContext receives.
            final List emitters = (List) results[32];
            emitters.add((EmitterConfiguration) results[25]);
            emitters.add((EmitterConfiguration) results[27]);
            emitters.add((EmitterConfiguration) results[29]);
            emitters.add((EmitterConfiguration) results[31]);
            results[33] = emitters;
            // A second empty list is aliased into slot 35 and passed as the fourth argument.
            results[34] = new ArrayList();
            results[35] = results[34];
            // The arguments go in this order: the mediator list, an empty list, the emitter list
            // and another empty list. Swapping slots would hand the recorder lists of the wrong
            // element type.
            final Object instance = recorder.createContext((List) results[21], (List) results[23],
                    (List) results[33], (List) results[35]);
            // The returned object is the only thing that leaves this method; it is kept in the
            // context under this key.
            context.putValue("proxykey123", instance);
        } catch (final Throwable sneaky) {
            // sneakyThrow0 never returns normally. The throw keyword is there so the compiler
            // treats this branch as ending.
            throw sneakyThrow0(sneaky);
        }
    }

    // Rethrows any throwable, checked or not, without wrapping it.
    private static <T extends Throwable> RuntimeException sneakyThrow0(final Throwable t)
            throws T {
        // After erasure, the cast to T is unchecked and does nothing at runtime. The original
        // Throwable is therefore thrown as-is, with no ClassCastException and no wrapping.
        throw (T) t;
    }
}
