/*
 * One log channel per level, all under a single tag.
 */
package measurement;

import android.util.Log;

/** Measurement's log, under the tag FA, one channel a level. */
public final class AppLogger {
    public static final String TAG = "FA";
    public final LogChannel error = new LogChannel(Log.ERROR);
    public final LogChannel warning = new LogChannel(Log.WARN);
    /**
     * notice logs at WARN, the same level as warning.
     */
    public final LogChannel notice = new LogChannel(Log.WARN);
    public final LogChannel info = new LogChannel(Log.INFO);
    public final LogChannel verbose = new LogChannel(Log.VERBOSE);
    public final LogChannel debug = new LogChannel(Log.DEBUG);

    /** An app id as it is logged: quoted, so an empty one shows. */
    public static Object formatId(String appId) {
        // Example: abc becomes 'abc'. null stays null rather than turning into the text 'null'.
        return appId == null ? null : "'" + appId + "'";
    }
}
