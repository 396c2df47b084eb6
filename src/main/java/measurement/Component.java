/*
 * Base lifecycle for a part of a MeasurementApp. initialize calls onInitialize and counts and
 * marks the component only when that returns true.
 */
package measurement;

/**
 * A part of one MeasurementApp that works on the app's worker thread. It counts itself in the
 * app's initializedComponents once, when it is initialized.
 */
public abstract class Component {
    /**
     * Typed as ServiceHandler, but the constructor accepts only MeasurementApp, so the cast in
     * app() always holds.
     */
    public final ServiceHandler app;
    public boolean initialized;

    protected Component(MeasurementApp app) {
        this.app = app;
    }

    protected final MeasurementApp app() {
        return (MeasurementApp) app;
    }

    public final void initialize() {
        if (initialized) {
            throw new IllegalStateException("Can't initialize twice");
        }
        // When onInitialize returns false, nothing is counted or marked, and initialize may be
        // called again.
        if (onInitialize()) {
            app().initializedComponents.incrementAndGet();
            initialized = true;
        }
    }

    /** Starts the component; false leaves it to be filled and marked initialized by its owner. */
    protected boolean onInitialize() {
        return true;
    }

    public final void checkOnWorkerThread() {
        app.getScheduler().checkOnWorkerThread();
    }

    public final void checkInitialized() {
        if (!initialized) {
            throw new IllegalStateException("Not initialized");
        }
    }
}
