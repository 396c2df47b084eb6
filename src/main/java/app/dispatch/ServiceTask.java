/*
 * Holds the tracker, app and parameters fixed at construction. run reads the tracker's service
 * field, so it must run only where that service is set.
 */
package app.dispatch;

import android.os.Bundle;

import measurement.ClientInfo;
import measurement.ScreenTracker;

/**
 * Run with the measurement service by ScreenTracker.runWithService: hands the stored default event
 * parameters, with the app they belong to, to the service's setDefaults.
 */
public final class ServiceTask implements Runnable {
    private final ScreenTracker tracker;
    private final ClientInfo clientInfo;
    private final Bundle parameters;

    /** kind and marker are as DispatchRunnable's; this task has the one kind. */
    public ServiceTask(ScreenTracker tracker, ClientInfo clientInfo, Bundle parameters, int kind, boolean marker) {
        this.tracker = tracker;
        this.clientInfo = clientInfo;
        this.parameters = parameters;
    }

    @Override
    public final void run() {
        tracker.service.setDefaults(parameters, clientInfo);
        // Success is reported only after setDefaults returns; if it throws, the tracker hears no
        // success.
        tracker.onServiceCallSucceeded();
    }
}
