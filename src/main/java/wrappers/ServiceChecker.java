/*
 * Wraps a Context so an incoming binder call can be checked against the calling app's uid.
 */
package wrappers;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Binder;

/** Checks on the app that called in, by its calling uid. */
public final class ServiceChecker {
    private final Context context;

    private ServiceChecker(Context context) {
        this.context = context;
    }

    public static ServiceChecker forContext(Context context) {
        return new ServiceChecker(context);
    }

    public final boolean isCallerInstantApp() {
        PackageManager packageManager = context.getPackageManager();
        // getNameForUid can return null for a uid without a package; the check then answers false
        // without calling isInstantApp.
        String caller = packageManager.getNameForUid(Binder.getCallingUid());
        return caller != null && packageManager.isInstantApp(caller);
    }
}
