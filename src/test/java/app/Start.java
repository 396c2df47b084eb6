/*
 * Drives a full start-up under Robolectric and prints what each step yields. It prints the stored
 * app id and first open time read through Worker.call, the value of a continuation chained onto a
 * Task, and the finished and reschedule flags of a scheduled job.
 */
package app;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobParameters;
import android.content.ComponentName;
import android.os.PersistableBundle;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;

import host.MeasurementServiceHost;
import measurement.MeasurementApp;
import measurement.ServiceConfig;
import measurement.Worker;
import tasks.ContinuationTask;
import tasks.Task;
import tasks.Tasks;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * The start, run outside the tests by JUnitCore: it does the host's part. Android grants the
 * manifest's permissions, the measurement service is bound, measurement starts through its entry,
 * one task continuation runs, and the job scheduler starts JobInfoSchedulerService.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        // Both permissions are granted before start so uploading is possible, and the bind
        // registration makes binding to that component return the in-process host.
        shadowOf(application).grantPermissions("android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE");
        shadowOf(application).setComponentNameAndServiceForBindService(
                new ComponentName("com.google.android.gms", "MeasurementService"), new MeasurementServiceHost());

        MeasurementApp app = Worker.start(new ServiceConfig(42004L, null, null, null, null)).measurementApp;
        System.out.println("package: " + application.getPackageName());
        System.out.println("app id: " + Worker.call(app, () -> app.preferences.getPreferences().getString("gmp_app_id", null)));
        System.out.println("first open time: " + Worker.call(app, app.preferences.firstOpenTime::get));

        Task source = new Task();
        ContinuationTask continuation = new ContinuationTask(Tasks.defaultExecutor, task -> task.getResult() + " continued", false);
        // The continuation is enqueued before the result is set, so setResult is what delivers the
        // source task to it on the default executor.
        source.listeners.enqueue(continuation);
        source.setResult("task");
        // The FutureTask works as a latch. The success listener runs it on the delivering thread
        // through Runnable::run, and get waits at most five seconds, throwing TimeoutException if
        // nothing arrives. The expected value is "task continued".
        FutureTask<Object> result = new FutureTask<>(continuation.resultTask::getResult);
        continuation.resultTask.addSuccessListener(Runnable::run, value -> result.run());
        System.out.println("continuation result: " + result.get(5, TimeUnit.SECONDS));

        JobInfoSchedulerService service = Robolectric.setupService(JobInfoSchedulerService.class);
        JobParameters parameters = new JobParameters(null, null, 1, new PersistableBundle(), null, null, 0, false, false, false, null, null, null);
        service.onStartJob(parameters);
        // onStartJob finishes its work on the main looper, so the flags are read only after idling
        // it.
        shadowOf(getMainLooper()).idle();
        System.out.println("job finished: " + shadowOf(service).getIsJobFinished()
                + ", reschedule: " + shadowOf(service).getIsRescheduleNeeded());
    }
}
