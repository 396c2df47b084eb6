/*
 * The running flag and the deque are guarded by the deque's own monitor, so execute and nextTask
 * can be called from different threads without losing a task or starting two workers.
 */
package scheduling;

import app.dispatch.DispatchRunnable;

import coroutines.TaskQueue;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/**
 * Runs the tasks handed to it in order, one worker (DispatchRunnable kind 6) at a time on its
 * TaskQueue. The worker takes the rest with nextTask and ends when none is left.
 */
public final class TaskLooper implements Executor {
    public final TaskQueue dispatcher;
    private final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
    /**
     * True from the moment a worker is about to be dispatched until nextTask finds the deque
     * empty.
     */
    private boolean running;

    public TaskLooper(TaskQueue dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public final void execute(Runnable task) {
        synchronized (tasks) {
            if (running) {
                tasks.add(task);
                return;
            }
            running = true;
        }
        // Dispatch happens outside the lock, so the TaskQueue is never called while tasks' monitor
        // is held. running is already true, so concurrent execute calls queue instead of
        // dispatching.
        dispatcher.dispatch(this, new DispatchRunnable(task, 6, this));
    }

    /** The next task, or null when none is left; the worker then ends and the next task starts one. */
    public final Runnable nextTask() {
        synchronized (tasks) {
            Runnable task = tasks.poll();
            // Clearing running in the same locked step as the empty poll means a task added just
            // afterwards sees running false and starts a new worker, so no task is left stranded.
            running = task != null;
            return task;
        }
    }
}
