/*
 * Parcelable app description sent to the measurement service: four strings, written and read in
 * one fixed order.
 */
package measurement;

import android.os.Parcel;
import android.os.Parcelable;

import app.measurement.AppInfo;

/** An app as the measurement service knows it. */
public final class ClientInfo implements AppInfo {
    public static final Parcelable.Creator<ClientInfo> CREATOR = new Parcelable.Creator<ClientInfo>() {
        @Override
        public ClientInfo createFromParcel(Parcel in) {
            // Reads in write order: app id, package, version name, instance id. Reordering either
            // side shifts every field.
            return new ClientInfo(in.readString(), in.readString(), in.readString(), in.readString());
        }

        @Override
        public ClientInfo[] newArray(int size) {
            return new ClientInfo[size];
        }
    };
    public final String googleAppId;
    public final String packageName;
    public final String versionName;
    public final String appInstanceId;

    public ClientInfo(String googleAppId, String packageName, String versionName, String appInstanceId) {
        this.googleAppId = googleAppId;
        this.packageName = packageName;
        this.versionName = versionName;
        this.appInstanceId = appInstanceId;
    }

    @Override
    public final int describeContents() {
        // No file descriptors are carried.
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Order must match createFromParcel; readString returns null for a null written here.
        dest.writeString(googleAppId);
        dest.writeString(packageName);
        dest.writeString(versionName);
        dest.writeString(appInstanceId);
    }
}
