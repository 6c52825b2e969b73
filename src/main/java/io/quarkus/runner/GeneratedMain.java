package io.quarkus.runner;

import io.quarkus.runtime.ApplicationLifecycleManager;
import io.quarkus.runtime.Quarkus;

import sun.misc.Signal;

/**
 * The main class of the runnable jar: Quarkus.run loads ApplicationImpl by name and gives it shutdown and
 * exit codes. SIGTERM asks for a normal shutdown, so the service stops with exit code 0.
 */
public class GeneratedMain {

    public static void main(String[] args) {
        // Registered before Quarkus.run, so a TERM that arrives during start-up also leads to
        // exit().
        Signal.handle(new Signal("TERM"), signal -> ApplicationLifecycleManager.exit());
        Quarkus.run(args);
    }
}
