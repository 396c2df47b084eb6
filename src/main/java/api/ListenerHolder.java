/*
 * volatile makes a clear by one thread visible to readers on other threads.
 */
package api;

/** Holds a listener until it is cleared (set to null). */
public final class ListenerHolder {
    public volatile Object listener;

    public ListenerHolder(Object listener) {
        this.listener = listener;
    }
}
