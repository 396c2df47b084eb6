/*
 * Callback for a canceled Task; ResultListener implements it to cancel its own resultTask.
 */
package tasks;

public interface CancelListener {
    void onCanceled();
}
