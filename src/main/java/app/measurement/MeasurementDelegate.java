package app.measurement;

/** Handed in by ServiceCallTask's caller. */
public interface MeasurementDelegate {
    void dispatch(Attribute attribute, Attribute attribute2, long value, boolean flag, Object extra);
}
