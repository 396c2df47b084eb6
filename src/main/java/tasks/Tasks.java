/*
 * Holds one shared ThreadPool, built with 4, used as the default task executor.
 */
package tasks;

import core.ThreadPool;

public final class Tasks {
    public static final ThreadPool defaultExecutor = new ThreadPool(4);

    private Tasks() {
    }
}
