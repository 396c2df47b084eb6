/*
 * Robolectric tests for small DispatchRunnable jobs and their hosts: font and result callbacks,
 * the job scheduler service, a TaskLooper batching work onto a TaskQueue, and activity recreation
 * through ActivityRecreator and ActivityCallback. Most jobs are run directly with run(); anything
 * posted to the main looper is finished by idling it.
 */
package app.dispatch;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.job.JobParameters;
import android.graphics.Typeface;
import android.os.Binder;
import android.os.PersistableBundle;

import activity.ActivityCallback;
import activity.ActivityRecreator;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import coroutines.TaskQueue;
import core.FontResultHolder;
import scheduling.TaskLooper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SmallJobsTest {
    @Test
    public void fontDeliveredOrDroppedAndValueToResultCallback() {
        List<Object> got = new ArrayList<>();
        // Kind 0 hands a Typeface to the holder's callback, and the second font is dropped once
        // the callback is nulled. Kind 1 passes a value straight to a ResultCallback.
        FontResultHolder holder = new FontResultHolder(got::add);
        new DispatchRunnable(holder, 0, Typeface.DEFAULT).run();
        holder.callback = null;
        new DispatchRunnable(holder, 0, Typeface.MONOSPACE).run();
        new DispatchRunnable((ResultCallback) got::add, 1, "value").run();
        assertEquals(List.of(Typeface.DEFAULT, "value"), got);
    }

    @Test
    public void jobFinishedOnMainThreadWithoutReschedule() {
        JobInfoSchedulerService service = Robolectric.setupService(JobInfoSchedulerService.class);
        // Returning true leaves the job running after the call; it is marked finished only when
        // the main looper runs the posted work, and no reschedule is asked for.
        assertTrue(service.onStartJob(new JobParameters(null, null, 1, new PersistableBundle(), null, null, 0, false, false, false, null, null, null)));
        assertFalse(shadowOf(service).getIsJobFinished());
        shadowOf(getMainLooper()).idle();
        assertTrue(shadowOf(service).getIsJobFinished());
        assertFalse(shadowOf(service).getIsRescheduleNeeded());
    }

    @Test
    public void looperRunsAllTasksReportsFailureAndYieldsAfter16() {
        List<Runnable> queued = new ArrayList<>();
        // Submitted runnables are captured instead of run, so the test decides when each batch
        // executes.
        TaskQueue queue = new TaskQueue(queued::add);
        TaskLooper looper = new TaskLooper(queue);
        List<Integer> ran = new ArrayList<>();
        RuntimeException failure = new IllegalStateException("task 3");
        for (int i = 0; i < 20; i++) {
            int n = i;
            looper.execute(() -> {
                if (n == 3) throw failure;
                if (n == 16) queue.dispatch(looper, () -> ran.add(-1));
                ran.add(n);
            });
        }
        // Twenty executes submit one runnable. Running it yields sixteen entries, since task 3
        // throws and adds none, and leaves two more runnables queued.
        assertEquals(1, queued.size());
        queued.get(0).run();
        assertEquals(16, ran.size());
        assertEquals(3, queued.size());
        // The two later runnables finish tasks 17 to 19 and the -1 that task 16 dispatched: 19
        // tasks adding entries plus that one make 20.
        queued.get(1).run();
        queued.get(2).run();
        assertEquals(20, ran.size());
        assertFalse(ran.contains(3));
        // A throwing task does not stop the others; its exception is logged under the Diagnostics
        // tag.
        assertSame(failure, ShadowLog.getLogsForTag("Diagnostics").get(0).throwable);
        // After the queue drains, a new execute submits a fresh runnable.
        looper.execute(() -> ran.add(20));
        assertEquals(4, queued.size());
        queued.get(3).run();
        assertEquals(20, (int) ran.get(20));
    }

    @Test
    public void recreateRegistersTellsAndUnregistersTheCallback() {
        // The application's lifecycle callback list is read by reflection to catch the one
        // recreate registers last.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity old = controller.get();
        List<Object> callbacks = ReflectionHelpers.getField(old.getApplication(), "mActivityLifecycleCallbacks");
        ActivityRecreator.recreate(old);
        ActivityCallback callback = (ActivityCallback) callbacks.get(callbacks.size() - 1);
        // Idling lets recreation finish; the callback must then hold the old activity and be gone
        // from the list.
        shadowOf(getMainLooper()).idle();
        assertSame(old, callback.recreatingActivity);
        assertFalse(callbacks.contains(callback));
        assertTrue(controller.get() != old && old.isDestroyed());
        // Robolectric stopped the old activity itself, so the callback's stop was withdrawn.
        assertTrue(ShadowLog.getLogsForTag("ActivityRecreator").isEmpty());
    }

    @Test
    public void pausedActivityIsStoppedAndAFailingStopIsLogged() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        Object activityThread = ActivityThread.currentActivityThread();
        // The callback is built for the activity's token, and kind 22 gives it the activity before
        // registration. Pausing then leads to a stop with nothing logged.
        ActivityCallback callback = new ActivityCallback(activityThread, activity.getActivityToken());
        new DispatchRunnable(callback, 22, activity).run();
        activity.getApplication().registerActivityLifecycleCallbacks(callback);
        controller.pause();
        shadowOf(getMainLooper()).idle();
        assertTrue((Boolean) ReflectionHelpers.getField(activity, "mStopped"));
        assertTrue(ShadowLog.getLogsForTag("ActivityRecreator").isEmpty());

        // Kind 24 with a fresh Binder fails inside performStopActivity; the failure is logged, not
        // thrown.
        new DispatchRunnable(activityThread, 24, new Binder()).run();
        assertEquals("Exception while invoking performStopActivity", ShadowLog.getLogsForTag("ActivityRecreator").get(0).msg);
    }
}
