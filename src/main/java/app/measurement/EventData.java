/*
 * Parcelable event made of a name and a Bundle of parameters. The creator reads the fields in the
 * order writeToParcel writes them.
 */
package app.measurement;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/** An event: its name and parameters. */
public final class EventData implements Parcelable {
    public static final Parcelable.Creator<EventData> CREATOR = new Parcelable.Creator<EventData>() {
        @Override
        public EventData createFromParcel(Parcel in) {
            // The class loader lets the bundle rebuild custom Parcelable values it contains.
            return new EventData(in.readString(), in.readBundle(EventData.class.getClassLoader()));
        }

        @Override
        public EventData[] newArray(int size) {
            return new EventData[size];
        }
    };
    public final String name;
    public final Bundle params;

    public EventData(String name, Bundle params) {
        this.name = name;
        this.params = params;
    }

    @Override
    public final int describeContents() {
        // 0 means no file descriptors are carried.
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Name comes before params; the creator depends on this order.
        dest.writeString(name);
        dest.writeBundle(params);
    }
}
