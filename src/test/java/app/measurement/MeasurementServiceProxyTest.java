/*
 * Tests MeasurementServiceProxy against an in-process MeasurementServiceHost: each call goes
 * through the proxy, and its effect is read back from the host or from the returned value. A
 * second test answers every transaction with an exception to see how the proxy surfaces it.
 */
package app.measurement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;

import host.MeasurementServiceHost;
import measurement.ClientInfo;
import measurement.ConditionalUserProperty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MeasurementServiceProxyTest {
    @Test
    public void callsRoundTripThroughTheService() throws Exception {
        MeasurementServiceHost host = new MeasurementServiceHost();
        // The host is passed in directly as the binder, so calls are marshalled as in a
        // transaction but stay in process.
        MeasurementService service = new MeasurementServiceProxy(host);
        ClientInfo app = new ClientInfo("1:1:android:1", "app.one", "1.0", null);
        service.initialize(app);
        assertTrue(host.app("app.one").initialized);

        service.logEvent(new MeasurementParcel("tier", "gold"), app);
        List<MeasurementParcel> properties = service.getUserProperties(null, "tier", false, app);
        assertEquals("gold", properties.get(0).getValue());

        service.setUserProperty(new ConditionalUserProperty("app.one", new MeasurementParcel("level", 5L)), app);
        List<ConditionalUserProperty> conditional = service.getConditionalUserPropertiesByApp(null, "level", app);
        assertEquals("app.one", conditional.get(0).appId);
        assertEquals(5L, conditional.get(0).property.getValue());

        Bundle params = new Bundle();
        params.putString("item", "book");
        service.putEvent(new EventData("purchase", params), app);
        // The export names the event and lists the stored params as key=value, ending with a
        // newline; here that is the purchase put above.
        byte[] exported = service.exportBundle(new EventData("purchase", null), "app.one");
        assertEquals("purchase item=book\n", new String(exported, StandardCharsets.UTF_8));

        service.setDefaults(params, app);
        assertEquals("book", host.app("app.one").defaults.getString("item"));

        // The instance id must be non-null and the same on repeated calls.
        String id = service.getAppInstanceId(app);
        assertNotNull(id);
        assertEquals(id, service.getAppInstanceId(app));
    }

    @Test
    public void failedDataCallRaisesRemoteException() {
        MeasurementService service = new MeasurementServiceProxy(new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                // An exception written into the reply must reach the caller as a RemoteException
                // carrying its message.
                reply.writeException(new SecurityException("not allowed"));
                return true;
            }
        });
        try {
            service.getAppInstanceId(new ClientInfo(null, "app.one", null, null));
            fail();
        } catch (android.os.RemoteException e) {
            assertTrue(e.getMessage().contains("not allowed"));
        }
    }
}
