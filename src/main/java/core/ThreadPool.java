/*
 * Fixed-size pool whose threads may all end when idle.
 */
package core;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** An Executor that runs what it is given on up to {@code size} threads, idle ones ending. */
public final class ThreadPool extends ThreadPoolExecutor {
    public ThreadPool(int size) {
        // Equal core and maximum sizes with an unbounded queue: at most size threads run, and
        // extra work waits.
        super(size, size, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
        // Even core threads end after 30 idle seconds.
        allowCoreThreadTimeOut(true);
    }
}
