/*
 * Callback that delivers a notification to the listener object it is given.
 */
package api;

public interface ListenerNotifier {
    void notifyListener(Object listener);
}
