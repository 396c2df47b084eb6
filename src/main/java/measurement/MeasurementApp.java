/*
 * Holds one app's measurement state, used on the worker thread. Field initializers build the
 * always-present components in declaration order. deviceInfo, appIdentity, componentStarter,
 * screenTracker and handle are assigned later and stay null until then. Accessors for those late
 * components go through the require checks, so a missing or uninitialized component surfaces as an
 * IllegalStateException. getCollectionState folds the manifest metadata, the stored
 * measurement_enabled and the stored consent into one code, and isEnabled and isUploadEnabled
 * build on it.
 */
package measurement;

import android.content.Context;
import android.content.SharedPreferences;

import common.Preconditions;
import runtime.AppHandle;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * One app's measurement: the components that start-up (DispatchRunnable kind 8) reads, and the
 * ones it creates. Everything here runs on the worker thread, {@code scheduler}.
 */
public final class MeasurementApp implements ServiceHandler {
    /** DeviceInfo, EventManager, DataUploader, ScreenTracker, MeasurementUtils, PreferenceStore, AppIdentity. */
    public final int expectedComponents = 7;
    public final AtomicInteger initializedComponents = new AtomicInteger();
    public final Context context;
    public final long startTimeMillis = System.currentTimeMillis();
    public final String customAppId;
    public final String origin;
    public final String resourcePackage;
    /**
     * Field initializers run top to bottom before the constructor body. The components below
     * therefore receive this while context and the ServiceConfig values are still null, so their
     * constructors must not read them.
     */
    public final AppLogger logger = new AppLogger();
    public final TaskExecutor scheduler = new TaskExecutor();
    public final FeatureFlags config = new FeatureFlags(this);
    public final PreferenceStore preferences = new PreferenceStore(this);
    public final MeasurementUtils utils = new MeasurementUtils(this);
    public final EventManager eventManager = new EventManager(this);
    public final DataUploader dataUploader = new DataUploader(this);
    private final LocalStore localStore = new LocalStore(this);
    public DeviceInfo deviceInfo;
    public AppIdentity appIdentity;
    public ComponentStarter componentStarter;
    public ScreenTracker screenTracker;
    public AppHandle handle;
    /**
     * volatile, so a read from a thread other than the writer, as in checkReady, sees the latest
     * value.
     */
    public volatile boolean fullyInitialized;

    public MeasurementApp(Context context, ServiceConfig serviceConfig) {
        // Keeping the application context, rather than the caller's context, stops a short-lived
        // context such as an Activity from being retained.
        this.context = context.getApplicationContext();
        this.customAppId = serviceConfig.customAppId;
        this.origin = serviceConfig.origin;
        this.resourcePackage = serviceConfig.resourcePackage;
    }

    public static void requireInitialized(Object component) {
        if (component == null) {
            throw new IllegalStateException("Component not created");
        }
    }

    public static void requireServiceInitialized(Component component) {
        requireInitialized(component);
        if (!component.initialized) {
            throw new IllegalStateException("Component not initialized: " + component.getClass());
        }
    }

    public static void requireUtilityInitialized(Component component) {
        // Adds no check beyond requireServiceInitialized.
        requireServiceInitialized(component);
    }

    @Override
    public final void checkReady() {
        Preconditions.checkState("Measurement is not initialized", fullyInitialized);
    }

    @Override
    public final TaskExecutor getScheduler() {
        return scheduler;
    }

    /**
     * 0 when measurement collects; otherwise what stops it: 1 deactivated or 4 disabled in the
     * manifest's metadata, 3 disabled by the stored measurement_enabled, 8 analytics storage denied.
     */
    public final int getCollectionState() {
        // Deactivation in the manifest outranks every other setting, including a stored
        // measurement_enabled of true.
        if (Boolean.TRUE.equals(config.getMetadataBoolean("firebase_analytics_collection_deactivated"))) {
            return 1;
        }
        SharedPreferences prefs = preferences.getPreferences();
        // A stored measurement_enabled, written by EventManager.setMeasurementEnabled, takes
        // precedence over the manifest's collection_enabled, which is read only when nothing is
        // stored. Example: stored true with manifest false goes on to the consent check instead of
        // returning 4.
        if (prefs.contains("measurement_enabled")) {
            if (!prefs.getBoolean("measurement_enabled", true)) {
                return 3;
            }
        } else if (Boolean.FALSE.equals(config.getMetadataBoolean("firebase_analytics_collection_enabled"))) {
            return 4;
        }
        // Reached only when nothing above disables measurement. Example: analytics storage granted
        // gives 0, and denied gives 8.
        return preferences.getConsentSettings().isAnalyticsStorageGranted() ? 0 : 8;
    }

    public final boolean isEnabled() {
        return getCollectionState() == 0;
    }

    /** Uploading needs measurement enabled and the network permissions. */
    public final boolean isUploadEnabled() {
        // The permission checks run only when isEnabled is true, since && short-circuits.
        return isEnabled() && utils.hasPermission("android.permission.INTERNET")
                && utils.hasPermission("android.permission.ACCESS_NETWORK_STATE");
    }

    public final AppIdentity getAppIdentity() {
        // appIdentity only has to exist; unlike getScreenTracker, its initialized flag is not
        // checked.
        requireInitialized(appIdentity);
        return appIdentity;
    }

    public final ScreenTracker getScreenTracker() {
        // Throws IllegalStateException while screenTracker is still null or not yet initialized.
        requireServiceInitialized(screenTracker);
        return screenTracker;
    }

    public final LocalStore getLocalStore() {
        return localStore;
    }
}
