/*
 * Wraps a single-thread executor whose factory records the thread it creates, so
 * checkOnWorkerThread can compare the current thread against it.
 */
package measurement;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Measurement's worker: one background thread that runs what is posted to it in order. */
public final class TaskExecutor {
    /**
     * Written by the factory and read from other threads, hence volatile. It stays null until the
     * first post, so every check fails before then.
     */
    private volatile Thread worker;
    private final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        worker = new Thread(runnable, "Measurement Worker");
        // As a daemon, the worker does not keep the JVM alive.
        worker.setDaemon(true);
        return worker;
    });

    public final void post(Runnable runnable) {
        executor.execute(runnable);
    }

    public final void checkOnWorkerThread() {
        if (Thread.currentThread() != worker) {
            throw new IllegalStateException("Call expected from worker thread");
        }
    }
}
