package app.measurement;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

/**
 * The methods that return data, and logScreenView whose caller handles a failed call, declare
 * RemoteException; the other void methods give callers no checked failure. Parameter order here
 * must match the order the proxy writes them.
 */
public interface MeasurementService extends IInterface {
    void logEvent(MeasurementParcel eventData, AppInfo appInfo);

    void setDefaults(Bundle bundle, AppInfo appInfo);

    List getUserProperties(String str, String str2, boolean flag, AppInfo appInfo) throws RemoteException;

    void resetAnalyticsData(AppInfo appInfo);

    void initialize(AppInfo appInfo);

    String getAppInstanceId(AppInfo appInfo) throws RemoteException;

    void beginSession(AppInfo appInfo);

    void logScreenView(long value, String str, String str2, String str3) throws RemoteException;

    void putEvent(EventData eventData, AppInfo appInfo);

    void setUserProperty(ConditionalProperty conditionalProperty, AppInfo appInfo);

    List getConditionalUserProperties(String str, String str2, String str3) throws RemoteException;

    List getUserPropertiesByName(String str, String str2, String str3, boolean flag) throws RemoteException;

    byte[] exportBundle(EventData eventData, String str) throws RemoteException;

    List getConditionalUserPropertiesByApp(String str, String str2, AppInfo appInfo) throws RemoteException;

    void fetchConfig(AppInfo appInfo);


}
