/*
 * Receives ServiceConnection callbacks, which Android delivers on the main thread, and re-posts
 * them to the app's scheduler. ScreenTracker therefore handles them on the worker, where its
 * checks require them to run.
 */
package measurement;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import app.dispatch.DispatchRunnable;

/** The connection through which ScreenTracker binds the measurement service; it reports on the worker. */
public final class ScreenContext implements ServiceConnection {
    public final ScreenTracker tracker;

    public ScreenContext(ScreenTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        // The binder is captured in the lambda; onConnected then wraps it in a proxy and drains
        // the queued work.
        tracker.app.getScheduler().post(() -> tracker.onConnected(binder));
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        tracker.app.getScheduler().post(new DispatchRunnable(name, 12, this));
    }
}
