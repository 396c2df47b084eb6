/*
 * Recreation runs with a watcher in place. An ActivityCallback is registered, a kind-22 runnable
 * is queued at the front of the main queue, recreate() is called, and a kind-23 runnable is queued
 * behind it.
 */
package activity;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import app.dispatch.DispatchRunnable;

import java.lang.reflect.Method;

/**
 * Recreates an activity while an ActivityCallback watches the old one, so that a stop the platform
 * skips is still performed. The activity thread's stop methods are found by reflection; either may
 * be missing (null).
 */
public final class ActivityRecreator {
    public static final Method performStopWithReason = findStop(IBinder.class, boolean.class, String.class);
    public static final Method performStop = findStop(IBinder.class, boolean.class);

    private ActivityRecreator() {
    }

    private static Method findStop(Class<?>... parameterTypes) {
        try {
            Method method = ActivityThread.class.getDeclaredMethod("performStopActivity", parameterTypes);
            method.setAccessible(true);
            return method;
        } catch (Throwable t) {
            // Any failure, including a missing method or refused access, yields null instead of
            // failing class initialization.
            return null;
        }
    }

    public static void recreate(Activity activity) {
        Application application = activity.getApplication();
        ActivityCallback callback = new ActivityCallback(ActivityThread.currentActivityThread(), activity.getActivityToken());
        // The callback is registered before recreate(), so the old activity's pause is already
        // observed.
        application.registerActivityLifecycleCallbacks(callback);
        Handler handler = new Handler(Looper.getMainLooper());
        // postAtFrontOfQueue puts this runnable ahead of messages already waiting on the main
        // queue.
        handler.postAtFrontOfQueue(new DispatchRunnable(callback, 22, activity));
        activity.recreate();
        // A plain post lands after everything queued before it.
        handler.post(new DispatchRunnable(application, 23, callback));
    }
}
