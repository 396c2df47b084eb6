/*
 * A static helper that tells whether the calling thread's Looper is the main one; the class cannot
 * be instantiated.
 */
package measurement;

import android.os.Looper;

public final class RuntimeChecks {
    private RuntimeChecks() {
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
