/*
 * Parcelable user property: a name plus a loosely typed value. The value is written with
 * writeValue, so its runtime type travels with it.
 */
package app.measurement;

import android.os.Parcel;
import android.os.Parcelable;

/** A user property: its name and value (a String, Long or Double, or null to clear it). */
public final class MeasurementParcel implements Parcelable {
    public static final Parcelable.Creator<MeasurementParcel> CREATOR = new Parcelable.Creator<MeasurementParcel>() {
        @Override
        public MeasurementParcel createFromParcel(Parcel in) {
            // readValue restores the type that writeValue tagged, so a Long comes back as a Long
            // and null as null.
            return new MeasurementParcel(in.readString(), in.readValue(MeasurementParcel.class.getClassLoader()));
        }

        @Override
        public MeasurementParcel[] newArray(int size) {
            return new MeasurementParcel[size];
        }
    };
    public final String name;
    private final Object value;

    public MeasurementParcel(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    public final Object getValue() {
        return value;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        // writeValue accepts String, Long, Double and null; an unsupported type makes it throw.
        dest.writeValue(value);
    }
}
