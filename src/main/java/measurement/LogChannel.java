/*
 * Each instance is fixed to one android.util.Log priority and writes under AppLogger.TAG.
 */
package measurement;

import android.util.Log;

/** Writes measurement's messages at one level; values follow the message after a colon. */
public final class LogChannel {
    private final int priority;

    public LogChannel(int priority) {
        this.priority = priority;
    }

    public final void log(String message) {
        Log.println(priority, AppLogger.TAG, message);
    }

    public final void logWithValue(Object value, String message) {
        log(message + ": " + value);
    }

    /**
     * Example: values "kind" and "x1" with message "Invalid name. Kind, name" log "Invalid name.
     * Kind, name: kind, x1".
     */
    public final void logWithValues(Object value, Object value2, String message) {
        log(message + ": " + value + ", " + value2);
    }
}
