/*
 * Relays job status changes from the job-status-change-events channel to the job status events
 * channel: each incoming JobDetails is handed straight to the emitter, which the outgoing
 * connector drains.
 */
package org.kie.kogito.jobs.service.stream;

import javax.enterprise.context.ApplicationScoped;
import javax.inject.Inject;

import org.eclipse.microprofile.reactive.messaging.Acknowledgment;
import org.eclipse.microprofile.reactive.messaging.Channel;
import org.eclipse.microprofile.reactive.messaging.Emitter;
import org.eclipse.microprofile.reactive.messaging.Incoming;
import org.eclipse.microprofile.reactive.messaging.OnOverflow;
import org.kie.kogito.jobs.service.model.job.JobDetails;

/**
 * Publishes each job status change on the job status events channel, whose connector is a setting
 * (mp.messaging.outgoing.kogito-job-service-job-status-events.connector).
 */
@ApplicationScoped
public class KafkaJobStreams {

    /**
     * With LATEST overflow, when the downstream cannot keep up, only the most recent JobDetails is
     * kept and earlier pending ones are dropped.
     */
    @Inject
    @Channel("kogito-job-service-job-status-events")
    @OnOverflow(OnOverflow.Strategy.LATEST)
    Emitter<JobDetails> emitter;

    /**
     * PRE_PROCESSING acknowledges the incoming message before this method runs, so it counts as
     * handled even if send throws.
     */
    @Incoming("job-status-change-events")
    @Acknowledgment(Acknowledgment.Strategy.PRE_PROCESSING)
    public void jobStatusChangeKafkaPublisher(JobDetails job) {
        emitter.send(job);
    }
}
