/*
 * Static lookups of string resources by name in a chosen package.
 */
package measurement;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

/** Reads measurement's ids from the app's string resources. */
public final class ConfigLoader {
    private ConfigLoader() {
    }

    /** The google_app_id string of the resource package, or of the app when none is given. */
    public static String getGoogleAppId(Context context, String resourcePackage) {
        return getString(context.getResources(), "google_app_id",
                TextUtils.isEmpty(resourcePackage) ? getDefaultPackage(context) : resourcePackage);
    }

    public static String getDefaultPackage(Context context) {
        return context.getPackageName();
    }

    /** The named string of the package, or null when it has none. */
    public static String getString(Resources resources, String name, String resourcePackage) {
        // getIdentifier returns 0 when the package has no such string, and that becomes null here.
        int id = resources.getIdentifier(name, "string", resourcePackage);
        if (id == 0) {
            return null;
        }
        try {
            return resources.getString(id);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }
}
