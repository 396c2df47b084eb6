/*
 * Builds the MeasurementApp, then queues a kind-8 runnable with config and app on its scheduler.
 * measurementApp is set when the constructor returns, though that runnable may not have run yet.
 */
package com.google.android.gms.measurement.internal;

import android.content.Context;

import app.dispatch.DispatchRunnable;

import measurement.MeasurementApp;
import measurement.ServiceConfig;

/** Measurement's entry: creating it for an app starts measurement (kind 8) on the app's worker. */
public final class AppMeasurementDynamiteService {
    public final MeasurementApp measurementApp;

    public AppMeasurementDynamiteService(Context context, ServiceConfig config) {
        this.measurementApp = new MeasurementApp(context, config);
        measurementApp.scheduler.post(new DispatchRunnable(config, 8, measurementApp));
    }
}
