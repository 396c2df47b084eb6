/*
 * Two consent values, each true, false or unknown (null). parse and format convert between these
 * values and the granted/denied strings.
 */
package measurement;

import java.util.Objects;

/** Whether ad and analytics storage are granted; null where it was not said. */
public final class ConsentSettings {
    /**
     * NONE states neither value.
     */
    public static final ConsentSettings NONE = new ConsentSettings(null, null);
    public final Boolean adStorage;
    public final Boolean analyticsStorage;

    public ConsentSettings(Boolean adStorage, Boolean analyticsStorage) {
        this.adStorage = adStorage;
        this.analyticsStorage = analyticsStorage;
    }

    /** "granted" is true, "denied" false, anything else null. */
    public static Boolean parse(String value) {
        // Case-sensitive: "Granted" gives null, like any other unknown text.
        return "granted".equals(value) ? Boolean.TRUE : "denied".equals(value) ? Boolean.FALSE : null;
    }

    static String format(Boolean value) {
        // Inverse of parse: format(parse("granted")) is "granted", and null stays null.
        return value == null ? null : value ? "granted" : "denied";
    }

    /** Analytics storage is granted unless it was denied. */
    public final boolean isAnalyticsStorageGranted() {
        // Example: null and TRUE both give true; only FALSE gives false.
        return !Boolean.FALSE.equals(analyticsStorage);
    }

    @Override
    public final boolean equals(Object other) {
        // Objects.equals treats two nulls as equal, so NONE equals any settings whose two values
        // are both null.
        return other instanceof ConsentSettings && Objects.equals(adStorage, ((ConsentSettings) other).adStorage)
                && Objects.equals(analyticsStorage, ((ConsentSettings) other).analyticsStorage);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(adStorage, analyticsStorage);
    }
}
