/*
 * Shares ConditionalUserProperty's creator, so reading through this interface always yields a
 * ConditionalUserProperty.
 */
package app.measurement;

import android.os.Parcelable;

import measurement.ConditionalUserProperty;

/** A user property with the app it belongs to, as the measurement service takes it. */
public interface ConditionalProperty extends Parcelable {
    Parcelable.Creator<ConditionalUserProperty> CREATOR = ConditionalUserProperty.CREATOR;
}
