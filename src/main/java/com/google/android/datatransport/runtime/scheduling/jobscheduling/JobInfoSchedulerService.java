/*
 * Hands each started job to the main thread as a kind-2 runnable with this service.
 */
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Handler;
import android.os.Looper;

import app.dispatch.DispatchRunnable;

/** The job service that the job scheduler starts; each job is finished on the main thread. */
public class JobInfoSchedulerService extends JobService {
    @Override
    public boolean onStartJob(JobParameters params) {
        new Handler(Looper.getMainLooper()).post(new DispatchRunnable(this, 2, params));
        // Returning true tells the scheduler that work continues after this method returns.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning true asks for a stopped job to be rescheduled.
        return true;
    }
}
