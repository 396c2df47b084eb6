/*
 * Returns its stored default unless get receives a non-null override; null always means use the
 * default.
 */
package measurement;

/** A measurement flag: its value unless the caller overrides it. */
public final class Flag<V> {
    private final V defaultValue;

    public Flag(V defaultValue) {
        this.defaultValue = defaultValue;
    }

    public final V get(V override) {
        return override != null ? override : defaultValue;
    }
}
