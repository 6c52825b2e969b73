/*
 * Adapts the mediator's untyped call to KafkaJobStreams.jobStatusChangeKafkaPublisher: the bean is
 * cast once at construction, and each invoke casts args[0] to JobDetails.
 */
package org.kie.kogito.jobs.service.stream;

import org.kie.kogito.jobs.service.model.job.JobDetails;

import io.smallrye.reactive.messaging.Invoker;

/**
 * Calls KafkaJobStreams.jobStatusChangeKafkaPublisher for its mediator, as the Quarkus build generates it.
 */
public class KafkaJobStreams_SmallRyeMessagingInvoker_jobStatusChangeKafkaPublisher_a59a62167541d2a7236b49ea0d7f1981fdfa4560 implements Invoker {

    private final KafkaJobStreams beanInstance;

    public KafkaJobStreams_SmallRyeMessagingInvoker_jobStatusChangeKafkaPublisher_a59a62167541d2a7236b49ea0d7f1981fdfa4560(Object beanInstance) {
        this.beanInstance = (KafkaJobStreams) beanInstance;
    }

    @Override
    public Object invoke(Object... args) {
        beanInstance.jobStatusChangeKafkaPublisher((JobDetails) args[0]);
        // The target method is void, so null is the result the mediator receives.
        return null;
    }
}
