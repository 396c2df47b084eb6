/*
 * Maps one result to the next Task and may throw any exception.
 */
package callbacks;

import tasks.Task;

/** The caller's onSuccessTask continuation: it maps a result to the task that follows. */
public interface ContinuationFunction {
    Task then(Object result) throws Exception;
}
