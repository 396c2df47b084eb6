/*
 * A FIFO whose enqueue and poll share the instance's monitor, which Task also locks while
 * completing, so adding and flushing may happen on different threads.
 */
package tasks;

import java.util.ArrayDeque;

/** The entries a Task holds until it completes, in the order they were added. */
public final class ListenerQueue {
    private final ArrayDeque<Object> entries = new ArrayDeque<>();

    public final synchronized void enqueue(Object entry) {
        entries.add(entry);
    }

    final synchronized Object poll() {
        return entries.poll();
    }
}
