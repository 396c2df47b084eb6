/*
 * Bundles the executor, the continuation and the returnsTask switch that Task.flushListeners reads
 * to run this step. The inherited resultTask is the Task that callers chain on.
 */
package tasks;

import java.util.concurrent.Executor;

/**
 * A continuation entry of a Task, run as DispatchRunnable kind 15 (continueWith) or, when
 * returnsTask, 16 (continueWithTask). As a listener it completes resultTask.
 */
public final class ContinuationTask extends ResultListener {
    public final Executor executor;
    public final Continuation continuation;
    public final boolean returnsTask;

    public ContinuationTask(Executor executor, Continuation continuation, boolean returnsTask) {
        this.executor = executor;
        this.continuation = continuation;
        this.returnsTask = returnsTask;
    }
}
