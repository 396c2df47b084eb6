/*
 * Forwards each outcome to resultTask, so a subclass passes a source task's outcome straight
 * through. A second outcome reaching it fails Task's already-complete check.
 */
package tasks;

/** Completes its own resultTask with the success, failure or cancel that reaches it as a listener. */
public abstract class ResultListener implements SuccessListener, FailureListener, CancelListener {
    public final Task resultTask = new Task();

    @Override
    public final void onSuccess(Object result) {
        resultTask.setResult(result);
    }

    @Override
    public final void onFailure(Exception exception) {
        resultTask.setException(exception);
    }

    @Override
    public final void onCanceled() {
        resultTask.setCanceled();
    }
}
