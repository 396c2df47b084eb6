package app.measurement;

/**
 * The arguments are fixed at construction, so every run passes the delegate the same values.
 */
public final class ServiceCallTask implements Runnable {
    public final MeasurementDelegate delegate;
    public final long legacyStarterDuo;
    public final Attribute novaCallOne;
    public final Attribute novaCallTwo;
    public final boolean vrOverride;


    public ServiceCallTask(
            MeasurementDelegate measurementDelegate,
            Attribute attribute,
            Attribute attribute2,
            long value,
            boolean flag) {
        this.delegate = measurementDelegate;
        this.novaCallOne = attribute;
        this.novaCallTwo = attribute2;
        this.legacyStarterDuo = value;
        this.vrOverride = flag;
    }

    @Override
    public final void run() {
        // The last argument is always null from this task.
        this.delegate.dispatch(this.novaCallOne, this.novaCallTwo, this.legacyStarterDuo, this.vrOverride, null);
    }
}
