/*
 * Holds one bean instance and forwards each message payload to jobErrorProcessor, returning that
 * method's CompletionStage unchanged to its caller.
 */
package org.kie.kogito.jobs.service.scheduler.impl;

import org.kie.kogito.jobs.service.model.JobExecutionResponse;

import io.smallrye.reactive.messaging.Invoker;

/**
 * Calls TimerDelegateJobScheduler.jobErrorProcessor for its mediator, as the Quarkus build generates it.
 */
public class TimerDelegateJobScheduler_SmallRyeMessagingInvoker_jobErrorProcessor_5a337dcf726d8c5c9cf06a120e1adab2340d7668 implements Invoker {

    private final TimerDelegateJobScheduler beanInstance;

    public TimerDelegateJobScheduler_SmallRyeMessagingInvoker_jobErrorProcessor_5a337dcf726d8c5c9cf06a120e1adab2340d7668(Object beanInstance) {
        // The cast happens once, at construction, so a bean of the wrong type fails here rather
        // than on the first message.
        this.beanInstance = (TimerDelegateJobScheduler) beanInstance;
    }

    @Override
    public Object invoke(Object... args) {
        // Only args[0] is read; a payload that is not a JobExecutionResponse throws
        // ClassCastException.
        return beanInstance.jobErrorProcessor((JobExecutionResponse) args[0]);
    }
}
