package org.kie.kogito.jobs.service.model;

/**
 * The outcome of a job's execution, as it travels on the job-error and job-success channels.
 */
public class JobExecutionResponse {

    /**
     * This is null when built with the no-argument constructor, and log messages then show "null".
     */
    private String jobId;

    public JobExecutionResponse() {
    }

    public JobExecutionResponse(String jobId) {
        this.jobId = jobId;
    }

    public String getJobId() {
        return jobId;
    }
}
