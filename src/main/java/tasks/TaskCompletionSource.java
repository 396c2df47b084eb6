/*
 * Decides whether one finished Task reaches this entry. deliver reads the task's exception and
 * canceled flag, compares them with kind and, on a match, hands the work to the entry's executor,
 * so the listener runs wherever that executor runs it.
 */
package tasks;

import app.dispatch.DispatchRunnable;

import java.util.concurrent.Executor;

/**
 * A listener entry of a Task, run on its executor as the DispatchRunnable of its kind: 19 success,
 * 18 failure, 17 complete, 20 a ContinuationFunction (onSuccessTask), or a cancel entry (kind 0)
 * whose CancelListener is called on a canceled task. As a listener itself it completes resultTask
 * with whatever reaches it.
 */
public final class TaskCompletionSource extends ResultListener {
    public final Executor executor;
    public final int kind;
    public final Object listener;
    public final Object lockOrContinuation;

    public TaskCompletionSource(Executor executor, CancelListener listener) {
        this(executor, 0, listener);
    }

    public TaskCompletionSource(Executor executor, int kind, Object listener) {
        this.executor = executor;
        this.kind = kind;
        this.listener = listener;
        // Kind 20 keeps its continuation here; every other kind gets a fresh Object of its own.
        this.lockOrContinuation = kind == 20 ? listener : new Object();
    }

    final void deliver(Task task) {
        boolean failed = task.getException() != null;
        if (kind == 0) {
            if (task.canceled) {
                // A cancel entry fires only for a canceled task; a failed or successful task never
                // reaches its CancelListener.
                executor.execute(((CancelListener) listener)::onCanceled);
            }
        } else if (kind == 17 || kind == 20 || kind == 18 && failed || kind == 19 && !failed && !task.canceled) {
            executor.execute(new DispatchRunnable(task, kind, this));
        }
    }
}
