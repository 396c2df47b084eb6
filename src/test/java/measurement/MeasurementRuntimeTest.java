/*
 * Robolectric tests for jobs on the measurement worker. Each test starts a MeasurementApp with
 * Worker.start against an in-process MeasurementServiceHost, posts DispatchRunnables to
 * app.scheduler and waits with Worker.settle. Results are read from the host, the app or the FA
 * log tag. Kinds cover conditional properties (9), enabling measurement (10), the current screen
 * (11), pending tasks (13) and the event interceptor (14).
 */
package measurement;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

import app.dispatch.DispatchRunnable;
import app.measurement.Attribute;
import app.measurement.MeasurementParcel;
import app.measurement.MeasurementServiceProxy;
import app.measurement.ServiceCallTask;

import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;

import hooks.EventInterceptor;
import host.MeasurementServiceHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class MeasurementRuntimeTest {
    private final Application application = RuntimeEnvironment.getApplication();
    /**
     * Receives every service call; tests read its per-app records, keyed by package.
     */
    private final MeasurementServiceHost host = new MeasurementServiceHost();
    private AppMeasurementDynamiteService entry;
    private MeasurementApp app;

    @Before
    public void setUp() throws Exception {
        shadowOf(application).grantPermissions("android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE");
        // Binding to this component name returns host, so the app under test talks to it in
        // process.
        shadowOf(application).setComponentNameAndServiceForBindService(new ComponentName("com.google.android.gms", "Service"), host);
        entry = Worker.start(new ServiceConfig(1L, null, null, null, null));
        app = entry.measurementApp;
    }

    /** Posts the job to the worker as its callers do, and waits for it and for the service it binds. */
    private void post(Object target, int kind, Object argument) throws Exception {
        app.scheduler.post(new DispatchRunnable(target, kind, argument));
        Worker.settle(app);
    }

    /**
     * Matches the start of each FA message, so detail after the prefix does not matter.
     */
    private static boolean logged(String message) {
        return ShadowLog.getLogsForTag("FA").stream().anyMatch(item -> item.msg.startsWith(message));
    }

    @Test
    public void delayedTaskRunsOnceOnTheWorkerUnlessReset() throws Exception {
        AtomicInteger runs = new AtomicInteger();
        // execute confirms it runs on the worker thread and counts each run.
        DelayedTask task = new DelayedTask(app) {
            @Override
            public void execute() {
                app.scheduler.checkOnWorkerThread();
                runs.incrementAndGet();
            }
        };
        // The task is scheduled 100 ms ahead. Idling past that and settling the worker runs it
        // once; the further idle shows it does not repeat, and scheduledTime is back to 0.
        task.schedule(100);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        Worker.settle(app);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(1, runs.get());
        assertEquals(0L, task.scheduledTime);

        task.schedule(100);
        // reset before the delay expires withdraws the run, so the count stays at one.
        task.reset();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        Worker.settle(app);
        assertEquals(1, runs.get());
    }

    @Test
    public void conditionalPropertyIsSetAndClearedForItsAppOnly() throws Exception {
        EventHolder holder = new EventHolder(new EventDispatcher(app));
        // Kind 9 sets the property for its app, and the same name with a null value clears it. A
        // property naming another app is stored nowhere in the host.
        post(new ConditionalUserProperty("app.host", new MeasurementParcel("level", 5L)), 9, holder);
        assertEquals(5L, host.app("app.host").conditionalProperties.get("level").property.getValue());
        post(new ConditionalUserProperty("app.host", new MeasurementParcel("level", null)), 9, holder);
        assertTrue(host.app("app.host").conditionalProperties.isEmpty());
        post(new ConditionalUserProperty("other.app", new MeasurementParcel("level", 5L)), 9, holder);
        assertFalse(host.apps.containsKey("other.app"));
        assertTrue(host.app("app.host").conditionalProperties.isEmpty());
    }

    @Test
    public void measurementDisabledThenEnabledStartsCollection() throws Exception {
        // Cleared first, so an initialized record for app.host can come only from re-enabling.
        host.apps.clear();
        post(Boolean.FALSE, 10, app.eventManager);
        assertFalse(Worker.call(app, app::isEnabled));
        post(Boolean.TRUE, 10, app.eventManager);
        assertTrue(Worker.call(app, app::isEnabled));
        assertTrue(host.app("app.host").initialized);
    }

    @Test
    public void currentScreenGoesToTheServiceOrIsLogged() throws Exception {
        ScreenTracker tracker = app.screenTracker;
        // Kind 11 sends the screen's id, name and class to the service; a null argument sends 0
        // and two nulls.
        post(new ScreenView(7L, "Main", "MainActivity"), 11, tracker);
        assertEquals("7 Main MainActivity", host.app("app.host").screen);
        post(null, 11, tracker);
        assertEquals("0 null null", host.app("app.host").screen);

        // Without a service the failure is logged; a binder throwing RemoteException produces a
        // differently worded message.
        tracker.service = null;
        post(null, 11, tracker);
        assertTrue(logged("Failed to send current screen to service"));
        tracker.service = new MeasurementServiceProxy(new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                throw new RemoteException("gone");
            }
        });
        post(null, 11, tracker);
        assertTrue(logged("Failed to send current screen to the service"));
    }

    @Test
    public void disconnectDropsTheService() throws Exception {
        assertTrue(app.screenTracker.service != null);
        // The disconnect reaches the worker, which drops the screen tracker's service.
        new ScreenContext(app.screenTracker).onServiceDisconnected(new ComponentName("com.google.android.gms", "Service"));
        Worker.settle(app);
        assertNull(app.screenTracker.service);
    }

    @Test
    public void pendingTaskRunsAndTheListEmpties() throws Exception {
        EventDispatcher dispatcher = new EventDispatcher(app);
        AtomicInteger runs = new AtomicInteger();
        // Kind 13 runs the Runnable through the dispatcher and leaves pendingTasks empty.
        post(dispatcher, 13, (Runnable) runs::incrementAndGet);
        assertEquals(1, runs.get());
        assertTrue(dispatcher.pendingTasks.isEmpty());
    }

    @Test
    public void interceptorIsSetOnce() throws Exception {
        EventInterceptor interceptor = new EventInterceptor() { };
        // Setting the same interceptor twice is accepted. A different one is rejected with
        // "EventInterceptor already set.", which arrives as the cause of Worker.call's
        // ExecutionException, and the first stays in place.
        post(interceptor, 14, entry);
        post(interceptor, 14, entry);
        assertSame(interceptor, app.eventManager.interceptor);
        try {
            Worker.call(app, () -> {
                new DispatchRunnable(new EventInterceptor() { }, 14, entry).run();
                return null;
            });
            fail();
        } catch (ExecutionException e) {
            assertEquals("EventInterceptor already set.", e.getCause().getMessage());
        }
        assertSame(interceptor, app.eventManager.interceptor);
    }

    @Test
    public void serviceCallTaskPassesTheSameValuesEachRun() {
        Attribute first = new Attribute() { };
        Attribute second = new Attribute() { };
        List<Object> calls = new ArrayList<>();
        // The task passes its stored arguments unchanged on every run; the recorded lists leave
        // out the fifth argument.
        ServiceCallTask task = new ServiceCallTask((a, b, value, flag, extra) -> calls.add(List.of(a, b, value, flag)), first, second, 9L, true);
        task.run();
        task.run();
        assertEquals(List.of(List.of(first, second, 9L, true), List.of(first, second, 9L, true)), calls);
    }
}
