/*
 * Each method relays a payload unchanged from an input channel to its paired output channel and
 * acknowledges it before the relay. The status-change and success outputs carry @Broadcast, so
 * more than one subscriber may read them. The error output has no @Broadcast, and
 * TimerDelegateJobScheduler.jobErrorProcessor reads it.
 */
package org.kie.kogito.jobs.service.stream;

import javax.enterprise.context.ApplicationScoped;

import org.eclipse.microprofile.reactive.messaging.Acknowledgment;
import org.eclipse.microprofile.reactive.messaging.Incoming;
import org.eclipse.microprofile.reactive.messaging.Outgoing;
import org.kie.kogito.jobs.service.model.JobExecutionResponse;
import org.kie.kogito.jobs.service.model.job.JobDetails;

import io.smallrye.reactive.messaging.annotations.Broadcast;

/**
 * Passes the job events that the emitters send on to the channels that their subscribers read.
 */
@ApplicationScoped
public class JobStreams {

    @Incoming("job-error")
    @Outgoing("job-error-events")
    @Acknowledgment(Acknowledgment.Strategy.PRE_PROCESSING)
    public JobExecutionResponse jobErrorBroadcast(JobExecutionResponse response) {
        // The same object is passed on without being copied, so subscribers receive the sender's
        // instance.
        return response;
    }

    @Incoming("job-status-change")
    @Outgoing("job-status-change-events")
    @Broadcast
    @Acknowledgment(Acknowledgment.Strategy.PRE_PROCESSING)
    public JobDetails jobStatusChangeBroadcast(JobDetails job) {
        return job;
    }

    @Incoming("job-success")
    @Outgoing("job-success-events")
    @Broadcast
    @Acknowledgment(Acknowledgment.Strategy.PRE_PROCESSING)
    public JobExecutionResponse jobSuccessBroadcast(JobExecutionResponse response) {
        return response;
    }
}
