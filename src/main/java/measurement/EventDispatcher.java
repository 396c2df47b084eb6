/*
 * Routes property updates for its app through the screen tracker's service and runs a list of
 * deferred tasks. Scheduling and readiness checks are delegated to the app.
 */
package measurement;

import java.util.List;

/** Carries out the event work of the one app it serves, on that app's worker. */
public final class EventDispatcher {
    private final MeasurementApp app;
    public List<Runnable> pendingTasks;

    public EventDispatcher(MeasurementApp app) {
        this.app = app;
    }

    public final void verifyReady() {
        app.checkReady();
    }

    public final TaskExecutor getScheduler() {
        return app.getScheduler();
    }

    /** The app as the service knows it when appId is its package, else null. */
    public final ClientInfo getClientInfo(String appId) {
        // appId must not be null, since equals is called on it. Another app's id gives null.
        return appId.equals(app.getAppIdentity().getAppPackageName()) ? app.getScreenTracker().getClientInfo(false) : null;
    }

    public final void setConditionalProperty(ConditionalUserProperty property, ClientInfo clientInfo) {
        ScreenTracker tracker = app.getScreenTracker();
        // Success is reported only if setUserProperty returns without throwing.
        tracker.runWithService(() -> {
            tracker.service.setUserProperty(property, clientInfo);
            tracker.onServiceCallSucceeded();
        });
    }

    /** The property's null value tells the service to clear it. */
    public final void clearConditionalProperty(ConditionalUserProperty property, ClientInfo clientInfo) {
        setConditionalProperty(property, clientInfo);
    }

    /** Runs the pending runnables in order, emptying the list. */
    public final void runPendingTasks() {
        // pendingTasks must be set before this call. Tasks added to the list while it runs also
        // run, because the loop checks for emptiness each time.
        while (!pendingTasks.isEmpty()) {
            pendingTasks.remove(0).run();
        }
    }
}
