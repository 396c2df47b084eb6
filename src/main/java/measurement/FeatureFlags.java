/*
 * Reads measurement's configuration from three sources: Flag defaults, the manifest's meta-data
 * through PackageManager, and Android system properties. Metadata is not cached, so each
 * getMetadataBoolean or hasDeferredCollectionSetting call does a fresh package lookup.
 */
package measurement;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.SystemProperties;

/** Measurement's settings: its flags, the manifest's metadata and the system properties. */
public final class FeatureFlags {
    public final ServiceHandler app;

    public FeatureFlags(MeasurementApp app) {
        this.app = app;
    }

    public final boolean isEnabled(String appId, Flag<Boolean> flag) {
        // Answers from the flag's default alone, since get(null) applies no override.
        return flag.get(null);
    }

    /** The application's metadata from the manifest, or null when it has none. */
    public final Bundle getMetadata() {
        // The field is typed as ServiceHandler, but the constructor only ever stores a
        // MeasurementApp, so this cast holds.
        MeasurementApp measurementApp = (MeasurementApp) app;
        try {
            return measurementApp.context.getPackageManager()
                    .getApplicationInfo(measurementApp.context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package is logged and treated as having no metadata, so callers see null
            // rather than an exception.
            measurementApp.logger.error.logWithValue(e, "Failed to load metadata: Package name not found");
            return null;
        }
    }

    /** The metadata's boolean under key, or null when it is not set. */
    public final Boolean getMetadataBoolean(String key) {
        Bundle metadata = getMetadata();
        // containsKey is checked first because Bundle.getBoolean returns false for an absent key,
        // which would make unset look the same as false.
        return metadata == null || !metadata.containsKey(key) ? null : metadata.getBoolean(key);
    }

    /** Whether the manifest already says if collection is enabled, so it is not deferred. */
    public final boolean hasDeferredCollectionSetting() {
        return getMetadataBoolean("firebase_analytics_collection_enabled") != null;
    }

    public final long getVersion() {
        return 42004L;
    }

    public final String getSystemProperty(String key) {
        // An unset property comes back as the given default, not null.
        return SystemProperties.get(key, "");
    }

    /** Whether this code runs in the measurement service's own package rather than in an app. */
    public final boolean isRunningInService() {
        // Compares the context's package with the same service package name that ScreenTracker
        // binds to.
        return "com.google.android.gms".equals(((MeasurementApp) app).context.getPackageName());
    }
}
