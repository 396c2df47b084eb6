/*
 * Exposes measurement's SharedPreferences and typed wrappers, each bound to one key, which all
 * read and write through getPreferences. sharedPreferences and healthMonitor are assigned from
 * outside this class. getPreferences calls checkOnWorkerThread and checkInitialized before it
 * returns the file.
 */
package measurement;

import android.content.SharedPreferences;

import prefs.BooleanPreference;
import prefs.BundlePreference;
import prefs.StringPreference;

/** Measurement's preferences, in the file "com.google.android.gms.measurement.prefs". */
public final class PreferenceStore extends Component {
    public SharedPreferences sharedPreferences;
    public boolean hasBeenOpened;
    public PeriodicTask healthMonitor;
    public final StringPreference activeRollouts = new StringPreference(this, "active_rollouts");
    public final StringPreference appInstanceId = new StringPreference(this, "app_instance_id");
    /** The app version that cached data belongs to. */
    public final StringPreference cachedValue = new StringPreference(this, "cached_app_version");
    /**
     * Stored as a long through QuickManager, reading 0 until first set.
     */
    public final QuickManager firstOpenTime = new QuickManager(this, "first_open_time");
    public final BooleanPreference initialSetupDone = new BooleanPreference(this, "initial_setup_done");
    public final BundlePreference eventParameters = new BundlePreference(this, "default_event_parameters");

    public PreferenceStore(MeasurementApp app) {
        super(app);
    }

    public final SharedPreferences getPreferences() {
        checkOnWorkerThread();
        checkInitialized();
        return sharedPreferences;
    }

    /** The stored consent; a storage never set is null in it. */
    public final ConsentSettings getConsentSettings() {
        SharedPreferences prefs = getPreferences();
        // Reads the same ad_storage and analytics_storage keys that EventManager.setConsent writes
        // with ConsentSettings.format.
        return new ConsentSettings(ConsentSettings.parse(prefs.getString("ad_storage", null)),
                ConsentSettings.parse(prefs.getString("analytics_storage", null)));
    }

    public final void setDeferredAnalyticsCollection(boolean deferred) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a following read sees the new value.
        getPreferences().edit().putBoolean("deferred_analytics_collection", deferred).apply();
    }
}
