/*
 * Builds the measurement service on the Robolectric application and brings its background work to
 * a quiet point before a test goes on. Settle waits on the app's scheduler, idles the main looper
 * once, then waits again. Call is the shared step under both: it posts a FutureTask to the
 * scheduler and blocks for its result.
 */
package measurement;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/** Starts measurement for the test's application and runs work on its worker thread. */
public final class Worker {
    private Worker() {
    }

    public static AppMeasurementDynamiteService start(ServiceConfig config) throws Exception {
        AppMeasurementDynamiteService entry = new AppMeasurementDynamiteService(RuntimeEnvironment.getApplication(), config);
        settle(entry.measurementApp);
        return entry;
    }

    /** Waits for the worker, lets the main thread deliver a service connection, and waits again. */
    public static void settle(MeasurementApp app) throws Exception {
        call(app, () -> null);
        shadowOf(getMainLooper()).idle();
        call(app, () -> null);
    }

    public static <T> T call(MeasurementApp app, Callable<T> callable) throws Exception {
        FutureTask<T> task = new FutureTask<>(callable);
        app.scheduler.post(task);
        // get throws ExecutionException around whatever the callable threw, and TimeoutException
        // after 10 seconds, so a stalled scheduler fails the test instead of hanging it.
        return task.get(10, TimeUnit.SECONDS);
    }
}
