/*
 * Callback that receives the Task itself rather than its result or failure.
 */
package tasks;

public interface CompleteListener {
    void onComplete(Task task);
}
