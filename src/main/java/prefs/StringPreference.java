/*
 * Reads and writes one string under a fixed key through PreferenceStore.getPreferences; get
 * returns null while the key is unset.
 */
package prefs;

import measurement.PreferenceStore;

/** A string in measurement's preferences; setting null removes it. */
public final class StringPreference {
    private final PreferenceStore store;
    private final String key;

    public StringPreference(PreferenceStore store, String key) {
        this.store = store;
        this.key = key;
    }

    public final String get() {
        return store.getPreferences().getString(key, null);
    }

    public final void set(String value) {
        // SharedPreferences.Editor.putString with a null value removes the key, which is how null
        // clears it.
        store.getPreferences().edit().putString(key, value).apply();
    }
}
