/*
 * Unit tests that complete tasks by hand and check what reaches listeners and continuations. Every
 * callback runs on a same-thread executor, so it has already run when setResult, setException or
 * setCanceled returns, and the assertions can follow at once. The tests cover a DispatchRunnable
 * completing a task from a Callable, listeners firing only for their own outcome, the first
 * outcome winning, and ContinuationTask and TaskCompletionSource carrying failure, cancellation
 * and null results into their resultTask.
 */
package tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import app.dispatch.DispatchRunnable;

import callbacks.ContinuationFunction;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

public class TaskJobsTest {
    /**
     * Runs each Runnable on the calling thread. That is what makes the ordering in the seen lists
     * deterministic.
     */
    private final Executor direct = Runnable::run;

    @Test
    public void callableCompletesItsTask() {
        Task ok = new Task();
        new DispatchRunnable(ok, 21, (Callable<Object>) () -> "done").run();
        assertEquals("done", ok.getResult());
        Error error = new AssertionError("error");
        Task failed = new Task();
        new DispatchRunnable(failed, 21, (Callable<Object>) () -> { throw error; }).run();
        // A thrown Error is not stored as it is: the task's exception is a RuntimeException whose
        // cause is the same Error object.
        assertEquals(RuntimeException.class, failed.getException().getClass());
        assertSame(error, failed.getException().getCause());
    }

    @Test
    public void listenersGetTheirOutcomeOnly() {
        List<Object> seen = new ArrayList<>();
        Task ok = new Task();
        ok.addSuccessListener(direct, seen::add).addFailureListener(direct, seen::add);
        ok.listeners.enqueue(new TaskCompletionSource(direct, 17, (CompleteListener) seen::add));
        // The success, failure and completion listeners are all queued while the task is still
        // pending, so flushing must deliver nothing yet.
        ok.flushListeners();
        assertTrue(seen.isEmpty());
        ok.setResult("r");
        ok.addSuccessListener(direct, r -> seen.add("late " + r));
        // The order is the success listener, then the completion listener, which is handed the
        // task itself, then the late listener, run as soon as it is added. The failure listener
        // never fires.
        assertEquals(Arrays.asList("r", ok, "late r"), seen);

        seen.clear();
        Exception boom = new Exception("boom");
        Task failed = new Task();
        failed.addSuccessListener(direct, seen::add).addFailureListener(direct, seen::add);
        failed.setException(boom);
        // Only the failure listener ran. getResult on the failed task throws ExecutionException,
        // and its cause is the very exception that was set.
        assertEquals(Arrays.asList(boom), seen);
        assertSame(boom, assertThrows(ExecutionException.class, failed::getResult).getCause());
    }

    @Test
    public void aSecondOutcomeIsRefusedAndLeavesTheFirst() {
        Task task = new Task();
        task.setResult("r");
        assertThrows(IllegalStateException.class, () -> task.setException(new Exception()));
        assertEquals("r", task.getResult());
    }

    @Test
    public void continueWithFailsWithTheCauseAndCancelsOnACanceledSource() {
        Exception cause = new Exception("cause");
        Task failed = new Task();
        ContinuationTask fromFailed = new ContinuationTask(direct, Task::getResult, false);
        failed.listeners.enqueue(fromFailed);
        failed.setException(cause);
        // resultTask holds the source's own exception, not the ExecutionException that
        // Task::getResult throws for a failed task.
        assertSame(cause, fromFailed.resultTask.getException());

        Task canceled = new Task();
        ContinuationTask fromCanceled = new ContinuationTask(direct, Task::getResult, false);
        canceled.listeners.enqueue(fromCanceled);
        canceled.setCanceled();
        assertThrows(CancellationException.class, fromCanceled.resultTask::getResult);
    }

    @Test
    public void continueWithTaskFailsOnNullAndForwardsAFailure() throws Exception {
        Task source = new Task();
        // With true, the task the function returns is followed. Returning null fails resultTask
        // with NullPointerException, and returning inner ties resultTask to inner's outcome.
        ContinuationTask nothing = new ContinuationTask(direct, t -> null, true);
        Task inner = new Task();
        ContinuationTask forwarding = new ContinuationTask(direct, t -> inner, true);
        // Both entries are queued on one source, so the single setResult drives both
        // continuations.
        source.listeners.enqueue(nothing);
        source.listeners.enqueue(forwarding);
        source.setResult("r");
        assertEquals(NullPointerException.class, nothing.resultTask.getException().getClass());

        // The latch counts down once inner's failure reaches resultTask. await returning true
        // within 5 seconds proves it arrived before getException is checked.
        CountDownLatch done = new CountDownLatch(1);
        forwarding.resultTask.addFailureListener(direct, e -> done.countDown());
        Exception boom = new Exception("boom");
        inner.setException(boom);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertSame(boom, forwarding.resultTask.getException());
    }

    @Test
    public void onSuccessTaskThrowingCancellationCancelsTheResult() {
        Task source = new Task();
        TaskCompletionSource entry = new TaskCompletionSource(direct, 20, (ContinuationFunction) r -> {
            throw new CancellationException();
        });
        source.listeners.enqueue(entry);
        source.setResult("r");
        // A ContinuationFunction that throws CancellationException leaves resultTask canceled
        // rather than failed.
        assertTrue(entry.resultTask.canceled);
    }

    @Test
    public void onSuccessTaskReturningNullFailsTheResult() {
        Task source = new Task();
        TaskCompletionSource entry = new TaskCompletionSource(direct, 20, (ContinuationFunction) r -> null);
        source.listeners.enqueue(entry);
        source.setResult("r");
        // Returning null where a task is expected fails resultTask with a NullPointerException.
        assertTrue(entry.resultTask.getException() instanceof NullPointerException);
    }
}
