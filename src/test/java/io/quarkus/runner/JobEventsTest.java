/*
 * Drives the service's channels from inside the JVM: it selects CDI emitters for inbound channels,
 * sends a job payload, then polls for its effect, either in the in-memory sink that Service.start
 * sets for the job status events channel or in the scheduler's log messages, which a handler
 * installed before startup captures.
 */
package io.quarkus.runner;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.enterprise.inject.Any;
import javax.enterprise.util.AnnotationLiteral;
import javax.enterprise.util.TypeLiteral;

import org.eclipse.microprofile.reactive.messaging.Channel;
import org.eclipse.microprofile.reactive.messaging.Emitter;
import org.eclipse.microprofile.reactive.messaging.Message;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.kie.kogito.jobs.service.model.JobExecutionResponse;
import org.kie.kogito.jobs.service.model.job.JobDetails;
import org.kie.kogito.jobs.service.scheduler.impl.TimerDelegateJobScheduler;

import io.quarkus.arc.Arc;
import io.smallrye.reactive.messaging.connectors.InMemoryConnector;
import io.smallrye.reactive.messaging.connectors.InMemorySink;

/** The job events go through the mediators that the service starts. */
class JobEventsTest {

    /**
     * Written by the log handler and read by the polling test thread, hence a copy-on-write list.
     */
    static final List<String> LOGGED = new CopyOnWriteArrayList<>();

    @BeforeAll
    static void start() {
        // The handler is attached before Service.start, so no scheduler message logged after
        // startup is missed.
        Logger.getLogger(TimerDelegateJobScheduler.class.getName()).addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                // String.format fills the record's parameters into its message, so the list holds
                // the same text the asserts compare against.
                LOGGED.add(String.format(record.getMessage(), record.getParameters()));
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        Service.start();
    }

    @Test
    void aStatusChangeLeavesThroughTheJobStatusEventsChannel() throws Exception {
        // Any.Literal is needed to reach the connector bean, which is registered under a connector
        // qualifier rather than the default one.
        InMemorySink<JobDetails> sink = Arc.container().select(InMemoryConnector.class, Any.Literal.INSTANCE).get()
                .sink("kogito-job-service-job-status-events");
        JobEventsTest.<JobDetails> emitter("job-status-change").send(new JobDetails("job-1"));
        // Waits up to about ten seconds for the relay through KafkaJobStreams to reach the sink.
        waitFor(() -> !sink.received().isEmpty());
        assertEquals(List.of("job-1"), sink.received().stream().map(Message::getPayload).map(JobDetails::getId)
                .collect(java.util.stream.Collectors.toList()));
    }

    @Test
    void executionErrorsAndSuccessesReachTheScheduler() throws Exception {
        JobEventsTest.<JobExecutionResponse> emitter("job-error").send(new JobExecutionResponse("job-2"));
        JobEventsTest.<JobExecutionResponse> emitter("job-success").send(new JobExecutionResponse("job-3"));
        // Both messages must appear; their order is not checked.
        waitFor(() -> LOGGED.contains("Job job-2 failed") && LOGGED.contains("Job job-3 succeeded"));
    }

    static <T> Emitter<T> emitter(String channel) {
        return Arc.container().select(new TypeLiteral<Emitter<T>>() {
        }, new ChannelLiteral(channel)).get();
    }

    /**
     * Polls up to 100 times with 100 ms sleeps, about ten seconds, then asserts once more, so a
     * condition never met fails the test instead of returning quietly.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        assertTrue(condition.getAsBoolean());
    }

    @SuppressWarnings("all")
    static class ChannelLiteral extends AnnotationLiteral<Channel> implements Channel {
        final String value;

        ChannelLiteral(String value) {
            this.value = value;
        }

        @Override
        public String value() {
            return value;
        }
    }
}
