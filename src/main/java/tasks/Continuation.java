/*
 * then receives the completed source Task and may throw any Exception.
 */
package tasks;

/** The caller's work that follows a task; for continueWithTask it returns a Task. */
public interface Continuation {
    Object then(Task task) throws Exception;
}
