/*
 * Watches one activity, recreatingActivity, compared by identity. When it pauses, a single
 * DispatchRunnable of kind 24 for the stored activity thread and token is posted to the main
 * looper. If the same activity stops before that runnable runs, the runnable is removed. Events
 * for other activities, and every other lifecycle event, are ignored.
 */
package activity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import app.dispatch.DispatchRunnable;

/**
 * Watches the activity being recreated. Once it is paused, its stop is handed to the activity
 * thread as DispatchRunnable's default case on the main thread, unless the platform stops it first.
 */
public final class ActivityCallback implements Application.ActivityLifecycleCallbacks {
    /**
     * This field is public and set from outside. While it is null, no lifecycle event matches.
     */
    public Object recreatingActivity;
    private final Object activityThread;
    private final Object token;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable pendingStop;

    public ActivityCallback(Object activityThread, Object token) {
        this.activityThread = activityThread;
        this.token = token;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // pendingStop is never cleared, so each callback posts at most one runnable, even if the
        // activity pauses again.
        if (activity == recreatingActivity && pendingStop == null) {
            pendingStop = new DispatchRunnable(activityThread, 24, token);
            handler.post(pendingStop);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (activity == recreatingActivity) {
            handler.removeCallbacks(pendingStop);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
