/*
 * Last-resort handler that only logs.
 */
package coroutines;

import android.util.Log;

import context.Tags;

public final class Diagnostics {
    private Diagnostics() {
    }

    /** Reports a failure that nothing else handles; the work that failed is not retried. */
    public static void handleException(Tags context, Throwable throwable) {
        // Logged at error level. The context's toString, such as EmptyContext, names where the
        // failure happened.
        Log.e("Diagnostics", "Unhandled exception in " + context, throwable);
    }
}
