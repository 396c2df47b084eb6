/*
 * Wraps an executor with a count of work that is queued but not yet started.
 */
package coroutines;

import scheduling.TaskLooper;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

/** Runs what is dispatched to it on its executor, and tells whether other work is waiting there. */
public final class TaskQueue {
    private final Executor executor;
    private final AtomicInteger waiting = new AtomicInteger();

    public TaskQueue(Executor executor) {
        this.executor = executor;
    }

    public final void dispatch(TaskLooper looper, Runnable runnable) {
        // Counted before execute, so the work shows as waiting even before the executor picks it
        // up.
        waiting.incrementAndGet();
        executor.execute(() -> {
            // Decremented before running, so a running task no longer counts as waiting.
            waiting.decrementAndGet();
            runnable.run();
        });
    }

    /** True while something dispatched here waits to run, so a long worker should yield to it. */
    public final boolean isDispatchNeeded() {
        return waiting.get() > 0;
    }
}
