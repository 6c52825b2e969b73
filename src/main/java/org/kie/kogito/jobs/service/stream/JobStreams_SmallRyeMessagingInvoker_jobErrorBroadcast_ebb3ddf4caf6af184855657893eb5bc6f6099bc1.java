/*
 * Holds one JobStreams instance and forwards each payload to jobErrorBroadcast, returning the
 * relayed response for the outgoing channel.
 */
package org.kie.kogito.jobs.service.stream;

import org.kie.kogito.jobs.service.model.JobExecutionResponse;

import io.smallrye.reactive.messaging.Invoker;

/**
 * Calls JobStreams.jobErrorBroadcast for its mediator, as the Quarkus build generates it.
 */
public class JobStreams_SmallRyeMessagingInvoker_jobErrorBroadcast_ebb3ddf4caf6af184855657893eb5bc6f6099bc1 implements Invoker {

    private final JobStreams beanInstance;

    public JobStreams_SmallRyeMessagingInvoker_jobErrorBroadcast_ebb3ddf4caf6af184855657893eb5bc6f6099bc1(Object beanInstance) {
        this.beanInstance = (JobStreams) beanInstance;
    }

    @Override
    public Object invoke(Object... args) {
        // Only args[0] is read; a payload of another type throws ClassCastException.
        return beanInstance.jobErrorBroadcast((JobExecutionResponse) args[0]);
    }
}
