/*
 * Owns the file name of the local measurement database and deletes that file through the app
 * context.
 */
package measurement;

/** The app's local measurement database. */
public final class LocalStore {
    public static final String DATABASE = "google_app_measurement_local.db";
    private final MeasurementApp app;

    public LocalStore(MeasurementApp app) {
        this.app = app;
    }

    public final void clear() {
        app.context.deleteDatabase(DATABASE);
    }
}
