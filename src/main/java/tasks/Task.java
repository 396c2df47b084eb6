/*
 * Entries arrive through addSuccessListener, addFailureListener or a direct enqueue of a
 * ContinuationTask. They leave through flushListeners, which completion and every add call invoke.
 * Because flushing polls the queue empty, an entry added after completion is handed on at once,
 * and each entry is handed on exactly once. Only ContinuationTask and TaskCompletionSource entries
 * may be queued, since flushListeners casts anything else to the latter.
 */
package tasks;

import app.dispatch.DispatchRunnable;

import common.Preconditions;

import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;

/**
 * The outcome of some work: a result, a failure or a cancellation, set once. Listener entries wait
 * in {@code listeners} until the task is complete and flushListeners hands them on.
 */
public final class Task {
    public final ListenerQueue listeners = new ListenerQueue();
    /**
     * Public and volatile, so it can be read without the lock; only setCanceled makes it true.
     */
    public volatile boolean canceled;
    private volatile boolean complete;
    private Object result;
    private Exception exception;

    public final void setResult(Object result) {
        complete(result, null, false);
    }

    public final void setException(Exception exception) {
        complete(null, Preconditions.checkNotNull(exception), false);
    }

    public final void setCanceled() {
        complete(null, null, true);
    }

    private void complete(Object result, Exception exception, boolean canceled) {
        // Locking listeners takes the same monitor as ListenerQueue's synchronized methods, so no
        // entry is queued or polled while the outcome is being written.
        synchronized (listeners) {
            // A second setResult, setException or setCanceled throws here, so the outcome is set
            // only once.
            Preconditions.checkState("Task is already complete", !complete);
            this.result = result;
            this.exception = exception;
            this.canceled = canceled;
            complete = true;
        }
        // Flushing after the lock is released keeps listener and executor code from running while
        // the monitor is held.
        flushListeners();
    }

    public final Exception getException() {
        return exception;
    }

    /** Throws ExecutionException with the failure as its cause, or CancellationException. */
    public final Object getResult() {
        // Cancellation is checked before failure; a completed task with neither returns result,
        // which may be null.
        Preconditions.checkState("Task is not yet complete", complete);
        if (canceled) {
            throw new CancellationException("Task is already canceled.");
        }
        if (exception != null) {
            throw new ExecutionException(exception);
        }
        return result;
    }

    public final Task addSuccessListener(Executor executor, SuccessListener listener) {
        listeners.enqueue(new TaskCompletionSource(executor, 19, listener));
        // If the task has already finished, this delivers at once; otherwise the entry waits for
        // complete's flush.
        flushListeners();
        return this;
    }

    public final Task addFailureListener(Executor executor, FailureListener listener) {
        listeners.enqueue(new TaskCompletionSource(executor, 18, listener));
        flushListeners();
        return this;
    }

    /** Hands every waiting entry to its executor once the task is complete; does nothing before. */
    public final void flushListeners() {
        // complete is volatile, so a flush on another thread sees it once it is set. Entries added
        // earlier are drained by complete's own flush.
        if (!complete) {
            return;
        }
        Object entry;
        while ((entry = listeners.poll()) != null) {
            if (entry instanceof ContinuationTask) {
                ContinuationTask continuationTask = (ContinuationTask) entry;
                // Continuations are not run inline; they are submitted to their own executor, with
                // this task and the entry carried in the DispatchRunnable.
                continuationTask.executor.execute(new DispatchRunnable(this, continuationTask.returnsTask ? 16 : 15, continuationTask));
            } else {
                ((TaskCompletionSource) entry).deliver(this);
            }
        }
    }
}
