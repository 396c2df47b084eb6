/*
 * Shared helpers for measurement's components: name validation, permission and receiver checks
 * against the package manager, and comparing app ids with their stored values. randomSeed is an
 * AtomicLong, so it can be read and updated without a lock.
 */
package measurement;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.concurrent.atomic.AtomicLong;

public final class MeasurementUtils extends Component {
    public final AtomicLong randomSeed = new AtomicLong();

    public MeasurementUtils(MeasurementApp app) {
        super(app);
    }

    /** A name starts with a letter and has up to 40 letters, digits and underscores; others are logged. */
    public final boolean isValidName(String kind, String name) {
        // Example: "level_up" passes. "1st_open" fails on its leading digit, and a 41-character
        // name fails on length. null also fails and is logged.
        if (name != null && name.matches("[A-Za-z][A-Za-z0-9_]{0,39}")) {
            return true;
        }
        app().logger.error.logWithValues(kind, name, "Invalid name. Kind, name");
        return false;
    }

    public final boolean hasPermission(String permission) {
        // checkCallingOrSelfPermission also counts the process's own grants, so this answers for
        // the app itself.
        return app().context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isReceiverEnabled(Context context) {
        try {
            ActivityInfo info = context.getPackageManager().getReceiverInfo(
                    new ComponentName(context, "com.google.android.gms.measurement.AppMeasurementReceiver"), 0);
            // A receiver absent from the package throws NameNotFoundException and counts as not
            // enabled, as does one marked disabled.
            return info != null && info.enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Whether an id differs from the one stored last time; the admob id counts only without a Google app id. */
    public static boolean hasAppIdChanged(String gmpAppId, String storedGmpAppId, String admobAppId, String storedAdmobAppId) {
        // Example: a Google app id "a" against a stored "b" is a change. With no Google app id, an
        // admob id "x" against a stored "y" is a change. An id or stored id that is null or empty
        // never counts as changed.
        return differs(gmpAppId, storedGmpAppId) || TextUtils.isEmpty(gmpAppId) && differs(admobAppId, storedAdmobAppId);
    }

    private static boolean differs(String id, String storedId) {
        return !TextUtils.isEmpty(id) && !TextUtils.isEmpty(storedId) && !id.equals(storedId);
    }
}
