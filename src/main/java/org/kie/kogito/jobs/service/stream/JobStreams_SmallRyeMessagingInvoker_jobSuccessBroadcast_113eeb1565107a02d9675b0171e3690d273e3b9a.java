/*
 * Adapts the messaging mediator's untyped call to JobStreams.jobSuccessBroadcast: the bean passed
 * in at construction is cast once, and each invoke casts its first argument to
 * JobExecutionResponse and returns whatever the method returns.
 */
package org.kie.kogito.jobs.service.stream;

import org.kie.kogito.jobs.service.model.JobExecutionResponse;

import io.smallrye.reactive.messaging.Invoker;

/**
 * Calls JobStreams.jobSuccessBroadcast for its mediator, as the Quarkus build generates it.
 */
public class JobStreams_SmallRyeMessagingInvoker_jobSuccessBroadcast_113eeb1565107a02d9675b0171e3690d273e3b9a implements Invoker {

    private final JobStreams beanInstance;

    public JobStreams_SmallRyeMessagingInvoker_jobSuccessBroadcast_113eeb1565107a02d9675b0171e3690d273e3b9a(Object beanInstance) {
        this.beanInstance = (JobStreams) beanInstance;
    }

    @Override
    public Object invoke(Object... args) {
        // Only args[0] is read; an argument of another type throws ClassCastException here.
        return beanInstance.jobSuccessBroadcast((JobExecutionResponse) args[0]);
    }
}
