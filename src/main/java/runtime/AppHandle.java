/*
 * An immutable pair of an int version and the MeasurementApp it refers to, fixed at construction.
 */
package runtime;

import measurement.MeasurementApp;

/** The handle by which a started MeasurementApp is reached. */
public final class AppHandle {
    public final int version;
    public final MeasurementApp app;

    public AppHandle(int version, MeasurementApp app) {
        this.version = version;
        this.app = app;
    }
}
