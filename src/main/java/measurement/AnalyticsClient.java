/*
 * Thin view over a MeasurementApp for the event manager.
 */
package measurement;

/** The event manager's client; its cached data is reset when the app's version changed. */
public final class AnalyticsClient {
    public final MeasurementApp app;

    public AnalyticsClient(MeasurementApp app) {
        this.app = app;
    }

    public final boolean isActive() {
        return app.isEnabled();
    }

    public final boolean shouldReset() {
        String cachedVersion = app.preferences.cachedValue.get();
        // Example: a cached "3" with versionCode 4 gives true. No cached value gives false, so
        // nothing is reset on first run.
        return cachedVersion != null && !cachedVersion.equals(String.valueOf(app.getAppIdentity().versionCode));
    }
}
