/*
 * Holds one bean instance and forwards each message payload to jobSuccessProcessor, returning that
 * method's already completed CompletionStage to its caller.
 */
package org.kie.kogito.jobs.service.scheduler.impl;

import org.kie.kogito.jobs.service.model.JobExecutionResponse;

import io.smallrye.reactive.messaging.Invoker;

/**
 * Calls TimerDelegateJobScheduler.jobSuccessProcessor for its mediator, as the Quarkus build generates it.
 */
public class TimerDelegateJobScheduler_SmallRyeMessagingInvoker_jobSuccessProcessor_354c957228210723dae57c7f3a2237fee1999d6b implements Invoker {

    private final TimerDelegateJobScheduler beanInstance;

    public TimerDelegateJobScheduler_SmallRyeMessagingInvoker_jobSuccessProcessor_354c957228210723dae57c7f3a2237fee1999d6b(Object beanInstance) {
        // The cast happens once, at construction, so a bean of the wrong type fails here and not
        // on the first message.
        this.beanInstance = (TimerDelegateJobScheduler) beanInstance;
    }

    @Override
    public Object invoke(Object... args) {
        // Only args[0] is read; any further arguments are ignored, and a payload of another type
        // throws ClassCastException.
        return beanInstance.jobSuccessProcessor((JobExecutionResponse) args[0]);
    }
}
