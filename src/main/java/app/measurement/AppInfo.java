package app.measurement;

import android.os.Parcelable;

/** An app as the measurement service takes it. */
public interface AppInfo extends Parcelable {
}
