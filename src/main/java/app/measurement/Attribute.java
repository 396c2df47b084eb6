package app.measurement;

/** A value handed to a MeasurementDelegate; the delegate knows what it holds. */
public interface Attribute {
}
