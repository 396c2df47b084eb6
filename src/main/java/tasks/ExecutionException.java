/*
 * An unchecked wrapper, so getResult can rethrow a failure without declaring it.
 */
package tasks;

/** Thrown by Task.getResult on a failed task; the failure is its cause. */
public final class ExecutionException extends RuntimeException {
    public ExecutionException(Throwable cause) {
        super(cause);
    }
}
