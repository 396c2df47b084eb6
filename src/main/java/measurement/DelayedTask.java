/*
 * Subclasses supply execute; schedule and reset both work on one reused runnable.
 */
package measurement;

import android.os.Handler;
import android.os.Looper;

import app.dispatch.DispatchRunnable;

/**
 * Work that runs once on the worker after a delay (DispatchRunnable kind 7, first on the main
 * thread). scheduledTime is 0 while nothing is pending; reset cancels what is pending.
 */
public abstract class DelayedTask {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Runnable runnable;
    public volatile long scheduledTime;

    protected DelayedTask(ServiceHandler handler) {
        // The same runnable is posted and removed, so reset cancels exactly what schedule posted.
        this.runnable = new DispatchRunnable(handler, 7, this);
    }

    public abstract void execute();

    public final void schedule(long delayMillis) {
        // Cancels first, so scheduling again replaces a pending run rather than adding a second
        // one.
        reset();
        // Records when the run was scheduled, not when it will run.
        scheduledTime = System.currentTimeMillis();
        main.postDelayed(runnable, delayMillis);
    }

    public final void reset() {
        scheduledTime = 0L;
        main.removeCallbacks(runnable);
    }
}
