/*
 * Component whose timer, when fired, sends the app's client info to the service's fetchConfig
 * through the screen tracker.
 */
package measurement;

/** Hands the app's data to the measurement service when its timer fires. */
public final class DataUploader extends Component {
    public final DelayedTask timer;

    public DataUploader(MeasurementApp app) {
        super(app);
        this.timer = new DelayedTask(app) {
            @Override
            public void execute() {
                ScreenTracker tracker = app.getScreenTracker();
                tracker.runWithService(() -> {
                    tracker.service.fetchConfig(tracker.getClientInfo(false));
                    // Skipped if fetchConfig throws.
                    tracker.onServiceCallSucceeded();
                });
            }
        };
    }
}
