/*
 * Handles the job outcomes that JobStreams relays: failures are logged at warning level and
 * successes at info level, each with the job id. Each handler returns a stage that is already
 * complete, so nothing further is awaited. Messages are acknowledged before the method runs, so an
 * exception while logging does not undo their acknowledgement.
 */
package org.kie.kogito.jobs.service.scheduler.impl;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;

import javax.enterprise.context.ApplicationScoped;

import org.eclipse.microprofile.reactive.messaging.Acknowledgment;
import org.eclipse.microprofile.reactive.messaging.Incoming;
import org.jboss.logging.Logger;
import org.kie.kogito.jobs.service.model.JobExecutionResponse;

/**
 * Receives the outcome of each job execution from the job-error-events and job-success-events channels.
 */
@ApplicationScoped
public class TimerDelegateJobScheduler {

    private static final Logger LOGGER = Logger.getLogger(TimerDelegateJobScheduler.class);

    @Incoming("job-error-events")
    @Acknowledgment(Acknowledgment.Strategy.PRE_PROCESSING)
    public CompletionStage<Void> jobErrorProcessor(JobExecutionResponse response) {
        // A response built with the no-arg constructor has a null job id, which the format prints
        // as "null".
        LOGGER.warnf("Job %s failed", response.getJobId());
        return CompletableFuture.completedFuture(null);
    }

    @Incoming("job-success-events")
    @Acknowledgment(Acknowledgment.Strategy.PRE_PROCESSING)
    public CompletionStage<Void> jobSuccessProcessor(JobExecutionResponse response) {
        LOGGER.infof("Job %s succeeded", response.getJobId());
        return CompletableFuture.completedFuture(null);
    }
}
