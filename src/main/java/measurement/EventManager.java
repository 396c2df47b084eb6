/*
 * Keeps one app's run-time switches for measurement. Consent and measurement_enabled are written
 * to the preferences that PreferenceStore owns, while the consent in force is held in memory in
 * consent. Every preference access goes through PreferenceStore.getPreferences, so it inherits
 * that method's worker-thread and initialized checks. startCollection goes through
 * ScreenTracker.runWithService, so its initialize call waits until the service binding is live.
 */
package measurement;

import android.content.SharedPreferences;

import hooks.EventInterceptor;

import java.util.concurrent.atomic.AtomicReference;

/** Measurement's settings at run time: consent, whether measurement is enabled, the interceptor. */
public final class EventManager extends Component {
    /**
     * Filled by ScreenTracker.requestAppInstanceId with the id the service returns, even when
     * consent keeps that id from being stored.
     */
    public final AtomicReference<String> cachedAppInstanceId = new AtomicReference<>();
    public final AnalyticsClient client;
    public EventInterceptor interceptor;
    /** The consent in effect. */
    public ConsentSettings consent = ConsentSettings.NONE;

    public EventManager(MeasurementApp app) {
        super(app);
        this.client = new AnalyticsClient(app);
    }

    /** Stores the consent with its source; a lower source wins when start-up picks one. */
    public final void setConsent(ConsentSettings settings, int source, long timeMillis) {
        // Each storage goes through ConsentSettings.format, so PreferenceStore.getConsentSettings
        // can read the strings back with ConsentSettings.parse; apply() makes the values visible
        // at once and saves them in the background.
        app().preferences.getPreferences().edit()
                .putString("ad_storage", ConsentSettings.format(settings.adStorage))
                .putString("analytics_storage", ConsentSettings.format(settings.analyticsStorage))
                .putInt("consent_source", source)
                .apply();
    }

    public final void applyConsent(ConsentSettings settings) {
        checkOnWorkerThread();
        // Only the in-memory consent changes here; the stored copy is written by setConsent.
        consent = settings;
    }

    /** Stores measurement_enabled (null removes it) and, when start is set, starts collection if enabled. */
    public final void setMeasurementEnabled(Boolean enabled, boolean start) {
        SharedPreferences.Editor editor = app().preferences.getPreferences().edit();
        if (enabled == null) {
            editor.remove("measurement_enabled");
        } else {
            editor.putBoolean("measurement_enabled", enabled);
        }
        editor.apply();
        // isEnabled rereads the value just written. Example: enabled false stores false,
        // getCollectionState then returns 3, and collection never starts.
        if (start && app().isEnabled()) {
            startCollection();
        }
    }

    /** Initializes this app on the measurement service. */
    public final void startCollection() {
        ScreenTracker tracker = app().getScreenTracker();
        tracker.runWithService(() -> {
            // getClientInfo(true) sends the stored app instance id. This runs at once if the
            // service is bound; otherwise it runs when ScreenTracker.onConnected drains its queue.
            tracker.service.initialize(tracker.getClientInfo(true));
            tracker.onServiceCallSucceeded();
        });
    }
}
