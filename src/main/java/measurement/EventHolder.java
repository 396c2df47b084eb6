/*
 * Wraps one EventDispatcher, set once in the constructor and exposed as a public final field.
 */
package measurement;

/** Carries the dispatcher that an app's event work goes to. */
public final class EventHolder {
    public final EventDispatcher dispatcher;

    public EventHolder(EventDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }
}
