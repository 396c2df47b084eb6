/*
 * Pairs the PreferenceStore that holds its state with its repeat interval in milliseconds; both
 * are fixed at construction.
 */
package measurement;

/** A check that measurement repeats every intervalMillis, keeping its state in the preferences. */
public final class PeriodicTask {
    public final PreferenceStore store;
    public final long intervalMillis;

    public PeriodicTask(PreferenceStore store, long intervalMillis) {
        this.store = store;
        this.intervalMillis = intervalMillis;
    }
}
