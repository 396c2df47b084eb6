/*
 * Parses the stored JSON string on every getBundle call, so each caller gets a new Bundle and
 * changes to that Bundle are never written back.
 */
package prefs;

import android.os.Bundle;

import measurement.PreferenceStore;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/** A Bundle of string values in measurement's preferences, stored as a JSON object. */
public final class BundlePreference {
    private final PreferenceStore store;
    private final String key;

    public BundlePreference(PreferenceStore store, String key) {
        this.store = store;
        this.key = key;
    }

    /** The stored values, or null when none are stored or they can't be read. */
    public final Bundle getBundle() {
        String json = store.getPreferences().getString(key, null);
        // The key was never written.
        if (json == null) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            Bundle bundle = new Bundle();
            // Every top-level JSON name becomes one Bundle key with a string value.
            for (Iterator<String> names = object.keys(); names.hasNext(); ) {
                String name = names.next();
                bundle.putString(name, object.getString(name));
            }
            return bundle;
        } catch (JSONException e) {
            // Malformed JSON yields null, the same as nothing stored, so callers cannot tell the
            // two cases apart.
            return null;
        }
    }
}
