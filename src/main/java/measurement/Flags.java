/*
 * Gathers shared Flag constants, and the private constructor prevents instances.
 * periodicInterval's default of 3600000 ms is one hour.
 */
package measurement;

public final class Flags {
    public static final Flag<Boolean> rolloutCleanup = new Flag<>(true);
    public static final Flag<Boolean> gaAppIdLookup = new Flag<>(true);
    public static final Flag<Boolean> consentWithAppId = new Flag<>(false);
    /** Milliseconds between health checks. */
    public static final Flag<Long> periodicInterval = new Flag<>(3600000L);

    private Flags() {
    }
}
