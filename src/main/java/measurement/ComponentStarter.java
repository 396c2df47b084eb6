/*
 * Starts the event manager before the data uploader. A second call throws, at the latest from the
 * uploader's Component.initialize.
 */
package measurement;

/** Initializes the app's run-time components: the event manager and the data uploader. */
public final class ComponentStarter {
    private final MeasurementApp app;

    public ComponentStarter(MeasurementApp app) {
        this.app = app;
    }

    public final void initialize() {
        app.eventManager.initialize();
        app.dataUploader.initialize();
    }
}
