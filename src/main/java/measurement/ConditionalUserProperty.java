/*
 * Parcelable pairing an app id with a MeasurementParcel: appId is written first, then the property
 * as a typed object.
 */
package measurement;

import android.os.Parcel;
import android.os.Parcelable;

import app.measurement.ConditionalProperty;
import app.measurement.MeasurementParcel;

/** A user property of an app (appId is its package); a null value clears the property. */
public final class ConditionalUserProperty implements ConditionalProperty {
    public static final Parcelable.Creator<ConditionalUserProperty> CREATOR = new Parcelable.Creator<ConditionalUserProperty>() {
        @Override
        public ConditionalUserProperty createFromParcel(Parcel in) {
            // readTypedObject reads the presence marker that writeTypedObject wrote, so a null
            // property comes back as null.
            return new ConditionalUserProperty(in.readString(), in.readTypedObject(MeasurementParcel.CREATOR));
        }

        @Override
        public ConditionalUserProperty[] newArray(int size) {
            return new ConditionalUserProperty[size];
        }
    };
    public final String appId;
    public final MeasurementParcel property;

    public ConditionalUserProperty(String appId, MeasurementParcel property) {
        this.appId = appId;
        this.property = property;
    }

    @Override
    public final int describeContents() {
        // No file descriptors are carried.
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appId);
        // Typed write: a marker, then the property's fields when it is present; flags pass
        // through.
        dest.writeTypedObject(property, flags);
    }
}
