/*
 * Captures a delegate, two attributes, a long value and a flag at construction so that the
 * delegate's dispatch can run later on whatever thread executes this Runnable. run passes them on
 * unchanged, with null as the final argument.
 */
package app.measurement;

public final class ServiceCallTask implements Runnable {
    public final MeasurementDelegate delegate;
    public final long value;
    public final Attribute firstAttribute;
    public final Attribute secondAttribute;
    public final boolean flag;


    public ServiceCallTask(
            MeasurementDelegate measurementDelegate,
            Attribute attribute,
            Attribute attribute2,
            long value,
            boolean flag) {
        this.delegate = measurementDelegate;
        this.firstAttribute = attribute;
        this.secondAttribute = attribute2;
        this.value = value;
        this.flag = flag;
    }

    @Override
    public final void run() {
        this.delegate.dispatch(this.firstAttribute, this.secondAttribute, this.value, this.flag, null);
    }
}
