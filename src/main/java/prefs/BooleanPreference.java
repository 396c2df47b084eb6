/*
 * Writes one boolean under a fixed key through PreferenceStore.getPreferences; apply makes the
 * value visible at once and saves it in the background. There is no getter.
 */
package prefs;

import measurement.PreferenceStore;

/** A boolean in measurement's preferences. */
public final class BooleanPreference {
    private final PreferenceStore store;
    private final String key;

    public BooleanPreference(PreferenceStore store, String key) {
        this.store = store;
        this.key = key;
    }

    public final void set(boolean value) {
        store.getPreferences().edit().putBoolean(key, value).apply();
    }
}
