/*
 * Binds to the measurement service's START action and hands work to it. runWithService either runs
 * a task against the live proxy or parks it in waiting and starts a bind. onConnected, posted by
 * ScreenContext, drains that queue in arrival order. State changes on the worker thread, which is
 * why waiting is a plain list. disconnect unbinds and drops the proxy, and clearState discards
 * queued work, so together they reset the tracker.
 */
package measurement;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import app.measurement.MeasurementService;
import app.measurement.MeasurementServiceProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Measurement's connection to the measurement service, which it binds on first use. Work that
 * needs the service waits in a queue until the service is connected.
 */
public final class ScreenTracker extends Component {
    private static final String ACTION = "com.google.android.gms.measurement.START";
    public volatile MeasurementService service;
    public long lastServiceCallMillis;
    private final List<Runnable> waiting = new ArrayList<>();
    /**
     * Non-null from a successful bindService until disconnect. While it is set, runWithService
     * does not bind a second time.
     */
    private ScreenContext connection;

    public ScreenTracker(MeasurementApp app) {
        super(app);
    }

    /** Runs the task now when the service is connected; otherwise queues it and binds the service. */
    public final void runWithService(Runnable task) {
        checkOnWorkerThread();
        if (service != null) {
            // With a live proxy the task runs synchronously, before runWithService returns.
            task.run();
            return;
        }
        waiting.add(task);
        // Tasks queued while a bind is pending only join waiting; onConnected later runs them in
        // the order they arrived.
        if (connection == null) {
            connection = new ScreenContext(this);
            Intent intent = new Intent(ACTION).setPackage("com.google.android.gms");
            if (!app().context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                app().logger.error.log("Unable to bind to the measurement service");
                // Resetting connection lets the next runWithService try to bind again. The task
                // stays in waiting until a later bind succeeds.
                connection = null;
            }
        }
    }

    /** Takes the connected service's binder and runs the queued work with it. */
    final void onConnected(IBinder binder) {
        checkOnWorkerThread();
        service = new MeasurementServiceProxy(binder);
        // service is rechecked on each pass because a task may disconnect; any remaining tasks
        // then stay queued.
        while (service != null && !waiting.isEmpty()) {
            waiting.remove(0).run();
        }
    }

    public static void onDisconnected(ScreenTracker tracker, ComponentName name) {
        tracker.checkOnWorkerThread();
        // Only the proxy is dropped and connection stays set. runWithService then queues work
        // without binding again, and the next onServiceConnected on the same connection drains it.
        tracker.service = null;
        tracker.app().logger.verbose.logWithValue(name, "Disconnected from the measurement service");
    }

    public final void onServiceCallSucceeded() {
        lastServiceCallMillis = System.currentTimeMillis();
    }

    /** Asks the service for this app's instance id; it is cached, and stored while consent allows. */
    public final void requestAppInstanceId(AtomicReference<String> result) {
        runWithService(() -> {
            try {
                String id = service.getAppInstanceId(getClientInfo(false));
                result.set(id);
                app().eventManager.cachedAppInstanceId.set(id);
                // The id is always returned and cached in memory, but it is saved as
                // app_instance_id only when analytics storage is granted. Example: with storage
                // denied, the stored id stays as it was.
                if (app().preferences.getConsentSettings().isAnalyticsStorageGranted()) {
                    app().preferences.appInstanceId.set(id);
                }
                onServiceCallSucceeded();
            } catch (RemoteException e) {
                // On failure, result stays unset and lastServiceCallMillis is not updated.
                app().logger.error.logWithValue(e, "Failed to get app instance id");
            }
        });
    }

    /** This app as the service knows it; the stored app instance id only when asked for. */
    public final ClientInfo getClientInfo(boolean withInstanceId) {
        AppIdentity identity = app().getAppIdentity();
        // getAppIdentity throws while appIdentity is null, so start-up must have created it before
        // this is called.
        return new ClientInfo(identity.getGoogleAppId(), identity.getAppPackageName(), identity.versionName,
                withInstanceId ? app().preferences.appInstanceId.get() : null);
    }

    public final void disconnect() {
        checkOnWorkerThread();
        if (connection != null) {
            // Only a connection whose bind succeeded is unbound, because a failed bind already
            // reset connection to null.
            app().context.unbindService(connection);
            connection = null;
        }
        service = null;
    }

    /** Drops the work waiting for the service and the record of the last call. */
    public final void clearState() {
        // Queued tasks are discarded without running.
        waiting.clear();
        lastServiceCallMillis = 0L;
    }
}
