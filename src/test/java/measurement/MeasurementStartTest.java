/*
 * Tests what first and later starts of measurement store and log. Worker.start runs with varying
 * init parameters, custom app ids and resource packages against an in-process host. Results are
 * read from the measurement SharedPreferences, the app's AppIdentity and the FA log. Manifest
 * metadata is replaced per test through the package's ApplicationInfo.
 */
package measurement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.android.gms.internal.measurement.InitParams;

import host.MeasurementServiceHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class MeasurementStartTest {
    /**
     * The app id expected when start reads the app's own resources, that is with resourcePackage
     * null.
     */
    private static final String APP_ID = "1:100000000000:android:0000000000000001";
    private final Application application = RuntimeEnvironment.getApplication();
    private final MeasurementServiceHost host = new MeasurementServiceHost();
    /**
     * The file measurement writes, read directly to check what a start persisted.
     */
    private final SharedPreferences prefs = application.getSharedPreferences("com.google.android.gms.measurement.prefs", Context.MODE_PRIVATE);

    @Before
    public void setUp() {
        shadowOf(application).grantPermissions("android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE");
        shadowOf(application).setComponentNameAndServiceForBindService(new ComponentName("com.google.android.gms", "Service"), host);
    }

    private MeasurementApp start(InitParams initParams, String customAppId, String resourcePackage) throws Exception {
        // Every start uses origin "am" and the same first argument, varying only init params,
        // custom app id and resource package.
        return Worker.start(new ServiceConfig(1L, initParams, customAppId, "am", resourcePackage)).measurementApp;
    }

    private static String logs() {
        return ShadowLog.getLogsForTag("FA").stream().map(item -> item.msg).collect(Collectors.joining("\n"));
    }

    /**
     * Installs a fresh empty metadata Bundle for app.host and returns it, so keys from earlier
     * calls are gone.
     */
    private Bundle metadata() {
        Bundle metadata = new Bundle();
        shadowOf(application.getPackageManager()).getInternalMutablePackageInfo("app.host").applicationInfo.metaData = metadata;
        return metadata;
    }

    @Test
    public void firstStartStoresTheAppAndSecondKeepsFirstOpen() throws Exception {
        MeasurementApp app = start(null, null, null);
        AppIdentity identity = app.appIdentity;
        // On first start the stored flag is set while the app's own copy still reads false; the
        // second start sees true.
        assertTrue(prefs.getBoolean("has_been_opened", false));
        assertFalse(app.preferences.hasBeenOpened);
        assertEquals(app.startTimeMillis, prefs.getLong("first_open_time", 0));
        assertEquals("app.host", identity.packageName);
        assertEquals("manual_install", identity.installerPackageName);
        assertEquals(APP_ID, identity.googleAppId);
        assertEquals(APP_ID, prefs.getString("gmp_app_id", null));
        assertTrue(prefs.getBoolean("initial_setup_done", false));
        assertTrue(identity.initialized && app.fullyInitialized);
        String logs = logs();
        assertTrue(logs.contains("App measurement collection enabled"));
        assertTrue(logs.contains("App measurement enabled for app package, google app id: app.host, " + APP_ID));
        assertFalse(logs.contains("Not all components initialized"));
        assertTrue(host.app("app.host").initialized);
        assertEquals(prefs.getString("app_instance_id", null), host.app("app.host").instanceId);

        // The pause gives the second start a later time, so an unchanged first_open_time shows it
        // was kept, not rewritten.
        Thread.sleep(2);
        MeasurementApp second = start(null, null, null);
        assertTrue(second.preferences.hasBeenOpened);
        assertEquals(app.startTimeMillis, prefs.getLong("first_open_time", 0));
    }

    @Test
    public void customAppIdIsUsedWithOriginAm() throws Exception {
        // With resources read from "android", googleAppId is empty and the custom id is kept and
        // stored under admob_app_id.
        MeasurementApp app = start(null, "ca-app-pub-1~2", "android");
        assertEquals("", app.appIdentity.googleAppId);
        assertEquals("ca-app-pub-1~2", app.appIdentity.admobAppId);
        assertEquals("ca-app-pub-1~2", prefs.getString("admob_app_id", null));
    }

    @Test
    public void withoutAnyAppIdSetupIsDoneEarly() throws Exception {
        // With neither id, setup is still marked done, but no app id is stored and the host hears
        // of no app.
        start(null, null, "android");
        assertTrue(prefs.getBoolean("initial_setup_done", false));
        assertFalse(prefs.contains("gmp_app_id"));
        assertTrue(host.apps.isEmpty());
    }

    @Test
    public void consentComesFromManifestDefaultsOrInitParameters() throws Exception {
        // A manifest default denying ad storage is stored with source -10. Consent passed in
        // InitParams is stored with source 30, and with analytics storage denied no app instance
        // id is stored.
        metadata().putBoolean("google_analytics_default_allow_ad_storage", false);
        start(null, null, null);
        assertEquals(-10, prefs.getInt("consent_source", 100));
        assertEquals("denied", prefs.getString("ad_storage", null));

        // Metadata and preferences are both reset so the second start begins from scratch.
        metadata();
        prefs.edit().clear().commit();
        Bundle consent = new Bundle();
        consent.putString("analytics_storage", "denied");
        MeasurementApp app = start(new InitParams(consent), null, null);
        assertEquals(30, prefs.getInt("consent_source", 100));
        assertEquals(Boolean.FALSE, app.eventManager.consent.analyticsStorage);
        assertNull(prefs.getString("app_instance_id", null));
    }

    @Test
    public void safelistedEventsAreKeptOnlyWhenAllNamesAreValid() throws Exception {
        // Every name in the first array is accepted and kept in order. One invalid entry in the
        // second, "Work Fax", drops the whole list and is logged.
        metadata().putInt("analytics.safelisted_events", android.R.array.emailAddressTypes);
        List<String> expected = Arrays.asList(application.getResources().getStringArray(android.R.array.emailAddressTypes));
        assertEquals(expected, start(null, null, null).appIdentity.safelistedEvents);

        metadata().putInt("analytics.safelisted_events", android.R.array.phoneTypes);
        assertNull(start(null, null, null).appIdentity.safelistedEvents);
        assertTrue(logs().contains("Invalid name. Kind, name: safelisted event, Work Fax"));
    }

    @Test
    public void changedAppIdClearsPreferencesButMeasurementEnabled() throws Exception {
        // Stale values under a different app id: the start logs the change and clears everything
        // but measurement_enabled. It then writes a new first open time, the app id and the host's
        // instance id.
        prefs.edit().putString("gmp_app_id", "1:2:android:3").putBoolean("measurement_enabled", true)
                .putLong("first_open_time", 5L).putString("app_instance_id", "old").putString("other", "x").commit();
        MeasurementApp app = start(null, null, null);
        assertTrue(logs().contains("Rechecking which service to use due to a GMP App Id change"));
        assertFalse(prefs.contains("other"));
        assertTrue(prefs.getBoolean("measurement_enabled", false));
        assertEquals(app.startTimeMillis, prefs.getLong("first_open_time", 0));
        assertEquals(APP_ID, prefs.getString("gmp_app_id", null));
        assertEquals(host.app("app.host").instanceId, prefs.getString("app_instance_id", null));
    }

    @Test
    public void uploadingDisabledLogsEachMissingPiece() throws Exception {
        // With both permissions denied, each missing permission and component is logged along with
        // the disabled upload, and no app id is stored.
        shadowOf(application).denyPermissions("android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE");
        start(null, null, null);
        String logs = logs();
        for (String missing : new String[] {"App is missing INTERNET permission", "App is missing ACCESS_NETWORK_STATE permission",
                "AppMeasurementReceiver not registered/enabled", "AppMeasurementService not registered/enabled",
                "Uploading is not possible. App measurement disabled"}) {
            assertTrue(missing, logs.contains(missing));
        }
        assertFalse(prefs.contains("gmp_app_id"));
    }
}
