/*
 * Asks the context's PackageManager whether this app itself runs as an instant app.
 */
package wrappers;

import android.content.Context;

public final class WrappedPackageManager {
    private WrappedPackageManager() {
    }

    public static boolean isInstantApp(Context context) {
        return context.getPackageManager().isInstantApp();
    }
}
