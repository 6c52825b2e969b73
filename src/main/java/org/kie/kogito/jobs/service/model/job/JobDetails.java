package org.kie.kogito.jobs.service.model.job;

/**
 * A job as it travels on the job-status-change channels.
 */
public class JobDetails {

    /**
     * This is null when built with the no-argument constructor.
     */
    private String id;

    public JobDetails() {
    }

    public JobDetails(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
