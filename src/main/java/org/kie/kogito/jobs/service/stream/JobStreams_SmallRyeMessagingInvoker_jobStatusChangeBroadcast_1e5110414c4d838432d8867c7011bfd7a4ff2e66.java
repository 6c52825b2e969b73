/*
 * Holds one JobStreams instance and forwards each payload to jobStatusChangeBroadcast, returning
 * the relayed job for the broadcast channel.
 */
package org.kie.kogito.jobs.service.stream;

import org.kie.kogito.jobs.service.model.job.JobDetails;

import io.smallrye.reactive.messaging.Invoker;

/**
 * Calls JobStreams.jobStatusChangeBroadcast for its mediator, as the Quarkus build generates it.
 */
public class JobStreams_SmallRyeMessagingInvoker_jobStatusChangeBroadcast_1e5110414c4d838432d8867c7011bfd7a4ff2e66 implements Invoker {

    private final JobStreams beanInstance;

    public JobStreams_SmallRyeMessagingInvoker_jobStatusChangeBroadcast_1e5110414c4d838432d8867c7011bfd7a4ff2e66(Object beanInstance) {
        this.beanInstance = (JobStreams) beanInstance;
    }

    @Override
    public Object invoke(Object... args) {
        // Only args[0] is read; a payload that is not a JobDetails throws ClassCastException.
        return beanInstance.jobStatusChangeBroadcast((JobDetails) args[0]);
    }
}
