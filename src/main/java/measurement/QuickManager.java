/*
 * Reads and writes one long under a fixed key through PreferenceStore.getPreferences, inheriting
 * its checks. set uses apply, so the value is visible at once but saved in the background.
 */
package measurement;

/** A long in measurement's preferences, 0 while unset. */
public final class QuickManager {
    private final PreferenceStore store;
    private final String key;

    public QuickManager(PreferenceStore store, String key) {
        this.store = store;
        this.key = key;
    }

    public final long get() {
        return store.getPreferences().getLong(key, 0L);
    }

    public final void set(long value) {
        store.getPreferences().edit().putLong(key, value).apply();
    }
}
