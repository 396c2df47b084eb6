/*
 * Client-side binder proxy for the measurement service. Each method fills a data parcel from
 * obtainData in a fixed argument order, sends it with its own transaction code and, when the
 * method returns data, rebuilds the result from the reply before recycling that reply. The
 * descriptor given to the base class and every transaction code must match what the service side
 * expects, or a call reaches the wrong handler or is misread. Void methods go through
 * transactAndReadExceptionReturnVoid and so give callers no checked failure.
 */
package app.measurement;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.measurement.BaseProxy;
import com.google.android.gms.internal.measurement.ParcelWriter;

import java.util.ArrayList;
import java.util.List;

public final class MeasurementServiceProxy extends BaseProxy implements MeasurementService {
    public MeasurementServiceProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.measurement.internal.IMeasurementService", 0);
    }

    @Override
    public final void logEvent(MeasurementParcel eventData, AppInfo appInfo) {
        Parcel data = obtainData();
        // The receiving side reads fields in write order, so event data must precede app info;
        // swapping these writes would misparse the call.
        ParcelWriter.writeParcelable(data, eventData);
        ParcelWriter.writeParcelable(data, appInfo);
        transactAndReadExceptionReturnVoid(data, 2);
    }

    @Override
    public final void setDefaults(Bundle bundle, AppInfo appInfo) {
        Parcel data = obtainData();
        ParcelWriter.writeParcelable(data, bundle);
        ParcelWriter.writeParcelable(data, appInfo);
        transactAndReadExceptionReturnVoid(data, 19);
    }

    @Override
    public final List getUserProperties(String str, String str2, boolean flag, AppInfo appInfo) throws RemoteException {
        Parcel data = obtainData();
        data.writeString(str);
        data.writeString(str2);
        // The flag travels as an int, with true written as 1 and false as 0.
        data.writeInt(flag ? 1 : 0);
        ParcelWriter.writeParcelable(data, appInfo);
        // This method owns the returned reply parcel, so it recycles the reply once the typed list
        // has been rebuilt from it with MeasurementParcel.CREATOR.
        Parcel reply = transactAndReadException(data, 14);
        ArrayList createTypedArrayList = reply.createTypedArrayList(MeasurementParcel.CREATOR);
        reply.recycle();
        return createTypedArrayList;
    }

    @Override
    public final void resetAnalyticsData(AppInfo appInfo) {
        Parcel data = obtainData();
        ParcelWriter.writeParcelable(data, appInfo);
        transactAndReadExceptionReturnVoid(data, 18);
    }

    @Override
    public final void initialize(AppInfo appInfo) {
        Parcel data = obtainData();
        ParcelWriter.writeParcelable(data, appInfo);
        transactAndReadExceptionReturnVoid(data, 4);
    }

    @Override
    public final String getAppInstanceId(AppInfo appInfo) throws RemoteException {
        Parcel data = obtainData();
        ParcelWriter.writeParcelable(data, appInfo);
        Parcel reply = transactAndReadException(data, 11);
        // The string has to be read before recycle, because a recycled parcel goes back to a pool
        // and its contents can no longer be used.
        String readString = reply.readString();
        reply.recycle();
        return readString;
    }

    @Override
    public final void beginSession(AppInfo appInfo) {
        Parcel data = obtainData();
        ParcelWriter.writeParcelable(data, appInfo);
        transactAndReadExceptionReturnVoid(data, 6);
    }

    @Override
    public final void logScreenView(long value, String str, String str2, String str3) throws RemoteException {
        Parcel data = obtainData();
        data.writeLong(value);
        data.writeString(str);
        data.writeString(str2);
        data.writeString(str3);
        // Unlike the other void methods, this one goes through transactAndReadException so that a
        // failed call reaches the caller as RemoteException; the reply carries no payload and is
        // recycled at once.
        transactAndReadException(data, 10).recycle();
    }

    @Override
    public final void putEvent(EventData eventData, AppInfo appInfo) {
        Parcel data = obtainData();
        ParcelWriter.writeParcelable(data, eventData);
        ParcelWriter.writeParcelable(data, appInfo);
        transactAndReadExceptionReturnVoid(data, 1);
    }

    @Override
    public final void setUserProperty(ConditionalProperty conditionalProperty, AppInfo appInfo) {
        Parcel data = obtainData();
        ParcelWriter.writeParcelable(data, conditionalProperty);
        ParcelWriter.writeParcelable(data, appInfo);
        transactAndReadExceptionReturnVoid(data, 12);
    }

    @Override
    public final List getConditionalUserProperties(String str, String str2, String str3) throws RemoteException {
        Parcel data = obtainData();
        data.writeString(null);
        data.writeString(str2);
        data.writeString(str3);
        Parcel reply = transactAndReadException(data, 17);
        // The elements are rebuilt with ConditionalProperty.CREATOR, so this element type must
        // match what the service writes for this transaction.
        ArrayList createTypedArrayList = reply.createTypedArrayList(ConditionalProperty.CREATOR);
        reply.recycle();
        return createTypedArrayList;
    }

    @Override
    public final List getUserPropertiesByName(String str, String str2, String str3, boolean flag) throws RemoteException {
        Parcel data = obtainData();
        data.writeString(null);
        data.writeString(str2);
        data.writeString(str3);
        data.writeInt(flag ? 1 : 0);
        Parcel reply = transactAndReadException(data, 15);
        ArrayList createTypedArrayList = reply.createTypedArrayList(MeasurementParcel.CREATOR);
        reply.recycle();
        return createTypedArrayList;
    }

    @Override
    public final byte[] exportBundle(EventData eventData, String str) throws RemoteException {
        Parcel data = obtainData();
        ParcelWriter.writeParcelable(data, eventData);
        // The parcelable comes before the string here, the reverse of the string-first layout in
        // getUserProperties, so the argument layout differs from method to method and cannot be
        // generalised.
        data.writeString(str);
        Parcel reply = transactAndReadException(data, 9);
        // createByteArray copies the bytes into a new array, so the returned array stays valid
        // after the reply is recycled.
        byte[] createByteArray = reply.createByteArray();
        reply.recycle();
        return createByteArray;
    }

    @Override
    public final List getConditionalUserPropertiesByApp(String str, String str2, AppInfo appInfo) throws RemoteException {
        Parcel data = obtainData();
        data.writeString(str);
        data.writeString(str2);
        ParcelWriter.writeParcelable(data, appInfo);
        Parcel reply = transactAndReadException(data, 16);
        ArrayList createTypedArrayList = reply.createTypedArrayList(ConditionalProperty.CREATOR);
        reply.recycle();
        return createTypedArrayList;
    }

    @Override
    public final void fetchConfig(AppInfo appInfo) {
        Parcel data = obtainData();
        ParcelWriter.writeParcelable(data, appInfo);
        transactAndReadExceptionReturnVoid(data, 20);
    }
}
