/*
 * Runs one small job chosen by an integer kind, using a target and an argument whose types depend
 * on that kind. The jobs include task plumbing (running a callable, running continuations, and
 * delivering success, failure or completion to listeners while holding the source's lock), sign-in
 * connection handling, a batched task loop, measurement startup, screen reporting and a reflective
 * activity stop. Measurement startup builds components, reads package and app-id data, chooses the
 * starting consent and checks what uploading needs. The only state is the three fields, and only
 * the task-loop kind changes target. Each kind casts its objects to fixed types, so passing the
 * wrong types throws ClassCastException when run is called.
 */
package app.dispatch;

import activity.ActivityCallback;
import activity.ActivityRecreator;
import api.ApiClient;
import api.ListenerHolder;
import api.ListenerNotifier;
import api.PendingSignIn;
import api.SignInCoordinator;
import callbacks.ContinuationFunction;
import client.ConnectionClient;
import common.AccountAccessor;
import common.AccountAccessorProxy;
import common.AccountAccessorStub;
import common.Preconditions;
import common.ResolveAccountResponse;
import context.Tags;
import core.FontResultHolder;
import core.ThreadPool;
import coroutines.Diagnostics;
import coroutines.TaskQueue;
import hooks.EventInterceptor;
import measurement.AnalyticsClient;
import measurement.AppIdentity;
import measurement.AppLogger;
import measurement.ClientInfo;
import measurement.ComponentStarter;
import measurement.ConditionalUserProperty;
import measurement.ConfigLoader;
import measurement.ConsentSettings;
import measurement.DataUploader;
import measurement.DelayedTask;
import measurement.DeviceInfo;
import measurement.EventDispatcher;
import measurement.EventHolder;
import measurement.EventManager;
import measurement.FeatureFlags;
import measurement.Flags;
import measurement.LogChannel;
import measurement.MeasurementApp;
import app.measurement.MeasurementService;
import measurement.MeasurementUtils;
import measurement.PeriodicTask;
import measurement.PreferenceStore;
import measurement.QuickManager;
import measurement.RuntimeChecks;
import measurement.ScreenContext;
import measurement.ScreenTracker;
import measurement.ScreenView;
import measurement.ServiceConfig;
import measurement.ServiceHandler;
import measurement.TaskExecutor;
import prefs.StringPreference;
import runtime.AppHandle;
import scheduling.TaskLooper;
import signin.SignInTaskHolder;
import status.ConnectionResult;
import tasks.CompleteListener;
import tasks.ContinuationTask;
import tasks.ExecutionException;
import tasks.FailureListener;
import tasks.SuccessListener;
import tasks.Task;
import tasks.TaskCompletionSource;
import tasks.Tasks;
import widget.FontCallback;
import wrappers.ServiceChecker;
import wrappers.WrappedPackageManager;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.gms.internal.measurement.InitParams;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;

import android.app.Application;
import android.app.job.JobParameters;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Method;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Runnable whose work is selected by {@code kind}, acting on {@code target} and {@code argument}.
 */
public final class DispatchRunnable implements Runnable {
    /**
     * Selects the case in run. Values 0 to 23 have their own cases, and any other value goes to
     * the default case, which stops an activity by reflection.
     */
    public final int kind;
    /**
     * Not final because the task-loop kind (6) replaces it with each next task before it
     * dispatches this same instance again.
     */
    public Object target;
    /**
     * The second operand. Its type depends on kind, for example a TaskCompletionSource for kinds
     * 17 to 20 and a MeasurementApp for kind 8.
     */
    public final Object argument;

    /**
     * Parameters are in target, kind, argument order. The other constructor takes argument first.
     */
    public DispatchRunnable(Object target, int kind, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Builds the same three fields as the other constructor. The marker flag is never read, so it
     * only sets the parameter order apart.
     */
    public DispatchRunnable(Object argument, Object target, int kind, boolean marker) {
        this.kind = kind;
        this.argument = argument;
        this.target = target;
    }

    /**
     * The target task receives the callable's return value. An Exception is stored unchanged,
     * while any other Throwable, such as an Error, is wrapped so it can still be stored through
     * setException, which takes an Exception.
     */
    private final void runCallable() {
        Task task = (Task) this.target;
        try {
            task.setResult(((Callable) this.argument).call());
        } catch (Exception e) {
            task.setException(e);
        } catch (Throwable t) {
            // Wrapping keeps the Throwable as the cause, so callers reading the task's exception
            // can still reach it.
            RuntimeException wrapped = new RuntimeException(t);
            task.setException(wrapped);
        }

    }

    /**
     * The lockOrContinuation field of the TaskCompletionSource is the monitor here. Holding it
     * while calling the listener keeps this call in step with any other code that synchronizes on
     * the same object.
     */
    private final void deliverException() {
        Object lock = ((TaskCompletionSource) this.argument).lockOrContinuation;
        synchronized (lock) {
            FailureListener listener = (FailureListener) ((TaskCompletionSource) this.argument).listener;
            Exception exception = ((Task) this.target).getException();
            // Precondition: this kind is only queued for a task that failed. A task without an
            // exception stops here instead of calling onFailure with null.
            Preconditions.checkNotNull(exception);
            listener.onFailure(exception);
        }
    }

    /**
     * Same locking as deliverException, but the listener is cast to SuccessListener and receives
     * the target task's result.
     */
    private final void deliverResult() {
        Object lock = ((TaskCompletionSource) this.argument).lockOrContinuation;
        synchronized (lock) {
            ((SuccessListener) ((TaskCompletionSource) this.argument).listener).onSuccess(((Task) this.target).getResult());
        }
    }

    /**
     * In this path, lockOrContinuation holds the continuation function rather than a lock. The
     * function gets the finished task's result and must return the next Task, which is then linked
     * back to the source.
     */
    private final void runContinuation() {
        TaskCompletionSource source = (TaskCompletionSource) this.argument;
        Task next;
        try {
            next = ((ContinuationFunction) source.lockOrContinuation).then(((Task) this.target).getResult());
        } catch (ExecutionException e) {
            // The cause is passed on when it is an Exception. When the cause is an Error or null,
            // the ExecutionException itself becomes the failure.
            if (e.getCause() instanceof Exception) {
                source.onFailure((Exception) e.getCause());
            } else {
                source.onFailure(e);
            }
            return;
        } catch (CancellationException e) {
            // Cancellation is reported as a cancel rather than a failure, unlike the case 15
            // continuation path, where it falls into the generic Exception catch.
            source.onCanceled();
            return;
        } catch (Exception e) {
            source.onFailure(e);
            return;
        }
        // A null task from the continuation fails the source instead of leaving it pending.
        if (next == null) {
            source.onFailure(new NullPointerException("Continuation returned null"));
            return;
        }
        // Success and failure listeners are added on the shared default executor, so whichever way
        // next completes is sent to source.
        ThreadPool executor = Tasks.defaultExecutor;
        next.addSuccessListener(executor, source);
        next.addFailureListener(executor, source);
        // A third queued entry wraps source with the same executor. flushListeners is called only
        // after all three are registered, so none of them is added after the flush.
        next.listeners.enqueue(new TaskCompletionSource(executor, source));
        next.flushListeners();
    }

    /**
     * Each case reads target and argument with the types that kind expects. Cases 18 to 21
     * delegate to the private helpers above.
     */
    public final void run() {
        switch (this.kind) {
            case 0: {
                // Font result: the retrieved Typeface is passed to the holder's callback. A null
                // callback means the result is dropped without error.
                FontResultHolder holder = (FontResultHolder) target;
                Typeface typeface = (Typeface) argument;
                FontCallback callback = holder.callback;
                if (callback != null) {
                    callback.onFontRetrieved(typeface);
                }
                break;
            }
            case 1:
                ((ResultCallback) target).accept(argument);
                break;
            case 2: {
                // Passing false to JobService.jobFinished tells the system not to reschedule this
                // job.
                JobInfoSchedulerService jobInfoSchedulerService = (JobInfoSchedulerService) target;
                JobParameters jobParameters = (JobParameters) argument;
                jobInfoSchedulerService.jobFinished(jobParameters, false);
                break;
            }
            case 3: {
                // Connection result for a pending sign-in. The ApiClient is looked up by key, and
                // if no client is registered the result is ignored.
                ConnectionResult connectionResult = (ConnectionResult) target;
                PendingSignIn pendingSignIn = (PendingSignIn) argument;
                ConnectionClient client = pendingSignIn.client;
                ApiClient apiClient = pendingSignIn.manager.clientsByKey.get(pendingSignIn.apiKey);
                if (apiClient != null) {
                    // Error code 0 is the success value throughout this class. Any other code goes
                    // to onConnectionFailed unchanged.
                    if (connectionResult.errorCode == 0) {
                        pendingSignIn.connected = true;
                        // A client that needs sign-in only fetches its remote service once an
                        // account accessor is known. If the accessor has not arrived yet, case 5
                        // stores it later and calls getRemoteService there because connected is
                        // now true.
                        if (client.requiresSignIn()) {
                            AccountAccessor accessor;
                            // connected was just set to true, so this check reduces to whether
                            // case 5 has already stored an accessor.
                            if (pendingSignIn.connected && (accessor = pendingSignIn.accountAccessor) != null) {
                                client.getRemoteService(accessor, pendingSignIn.scopes);
                            }
                        } else {
                            try {
                                // Clients without sign-in request the service with a null accessor
                                // and their default scopes.
                                client.getRemoteService(null, client.getDefaultScopes());
                            } catch (SecurityException e) {
                                Log.e("GoogleApiManager", "Failed to get service from broker. ", e);
                                client.disconnect("Failed to get service from broker.");
                                apiClient.onConnectionFailed(new ConnectionResult(10), null);
                            }
                        }
                    } else apiClient.onConnectionFailed(connectionResult, null);
                }
                break;
            }

            case 4: {
                // Notifies the listener only if the holder still has one. A null listener skips
                // the notifier.
                ListenerHolder holder = (ListenerHolder) target;
                ListenerNotifier notifier = (ListenerNotifier) argument;
                Object obj = holder.listener;
                if (obj != null)
                    notifier.notifyListener(obj);
                break;
            }

            case 5: {
                AccountAccessor accessor1;
                // Sign-in completion. The task holder's own result is checked first, and on
                // success the resolve-account response must be non-null and carry a success code
                // too.
                SignInCoordinator signInCoordinator = (SignInCoordinator) argument;
                SignInTaskHolder taskHolder = (SignInTaskHolder) target;
                ConnectionResult connectionResult1 = taskHolder.connectionResult;
                if (connectionResult1.errorCode == 0) {
                    ResolveAccountResponse resolveAccountResponse = taskHolder.resolveAccountResponse;
                    Preconditions.checkNotNull(resolveAccountResponse);
                    ConnectionResult connectionResult2 = resolveAccountResponse.connectionResult;
                    if (connectionResult2.errorCode != 0) {
                        // A sign-in success with a failed account resolution is logged as a
                        // failure and reported with the resolve result's code.
                        Log.wtf("SignInCoordinator", "Sign-in succeeded with resolve account failure: " + connectionResult2, new Exception());
                        signInCoordinator.pendingSignIn.onSignInFailed(connectionResult2);
                        signInCoordinator.signInClient.disconnect();
                    } else {
                        PendingSignIn pendingSignIn1 = signInCoordinator.pendingSignIn;
                        IBinder iBinder = resolveAccountResponse.accountAccessorBinder;
                        // A null binder leaves the accessor null, which falls into the failure
                        // branch below with a result of code 4.
                        if (iBinder == null) {
                            accessor1 = null;
                        } else {
                            // queryLocalInterface returns the local object when the binder lives
                            // in this process. Otherwise a proxy is built around the binder with
                            // the same descriptor.
                            IInterface iInterface = iBinder.queryLocalInterface(AccountAccessorStub.DESCRIPTOR);
                            if (iInterface instanceof AccountAccessor) {
                                accessor1 = (AccountAccessor) iInterface;
                            } else {
                                accessor1 = new AccountAccessorProxy(iBinder, AccountAccessorStub.DESCRIPTOR, 2);
                            }
                        }
                        Set set = signInCoordinator.scopes;
                        // Calling getClass throws NullPointerException when the pending sign-in is
                        // null, before any field of it is written.
                        pendingSignIn1.getClass();

                        // The accessor and scopes are stored so case 3 can use them if the
                        // connection finishes later. The remote service is fetched now only when
                        // the connection has already succeeded.
                        if (accessor1 != null && set != null) {
                            pendingSignIn1.accountAccessor = accessor1;
                            pendingSignIn1.scopes = set;
                            if (pendingSignIn1.connected)
                                pendingSignIn1.client.getRemoteService(accessor1, set);
                        } else {
                            Log.wtf("GoogleApiManager", "Received null response from onSignInSuccess", new Exception());
                            pendingSignIn1.onSignInFailed(new ConnectionResult(4));
                        }
                        // Each branch of case 5 disconnects the sign-in client, whether sign-in or
                        // account resolution failed or both succeeded.
                        signInCoordinator.signInClient.disconnect();
                    }
                } else {
                    signInCoordinator.pendingSignIn.onSignInFailed(connectionResult1);
                    signInCoordinator.signInClient.disconnect();
                }
                break;
            }

            case 6: {
                // target starts as the first Runnable. Each pass runs it, reports anything it
                // throws to Diagnostics without leaving the loop, then asks the looper for the
                // next task. A null next task ends the job with a plain return.
                TaskLooper taskLooper = (TaskLooper) argument;
                TaskQueue taskQueue = taskLooper.dispatcher;
                // j counts the tasks run in this batch. While j is below 16 the loop keeps going
                // without asking the dispatcher. For example, after the 16th task ++j gives 16, so
                // isDispatchNeeded is checked, and true ends the batch.
                int j = 0;
                // Runs queued tasks; after 16 of them, hands back to the dispatcher if it asks for it.
                do {
                    try {
                        ((Runnable) target).run();
                    } catch (Throwable th) {
                        Diagnostics.handleException(Tags.EMPTY, th);
                    }
                    Runnable runnable = taskLooper.nextTask();
                    if (runnable == null)
                        return;
                    // Storing the fetched task in target means that when this instance is
                    // dispatched again it starts with that task rather than rerunning the last
                    // one.
                    this.target = runnable;
                } while (++j < 16 || !taskQueue.isDispatchNeeded());
                // The same instance is handed back to the queue, so the remaining tasks continue
                // in a later dispatch instead of holding the current thread.
                taskQueue.dispatch(taskLooper, this);
                break;
            }

            case 7: {
                ((ServiceHandler) target).checkReady();
                // On the main thread the job is reposted to the handler's scheduler and this call
                // ends, so execute only runs off the main thread.
                if (RuntimeChecks.isMainThread()) {
                    ((ServiceHandler) target).getScheduler().post(this);
                    break;
                }
                boolean pending;
                // A scheduledTime of zero means nothing is pending. It is zeroed before execute,
                // so a second delivery of the same runnable finds zero and does nothing.
                if (((DelayedTask) argument).scheduledTime != 0L) {
                    pending = true;
                } else {
                    pending = false;
                }
                ((DelayedTask) argument).scheduledTime = 0L;
                if (pending)
                    ((DelayedTask) argument).execute();
                break;
            }

            case 8: {
                // Measurement startup: target is the ServiceConfig and argument the
                // MeasurementApp. The checks below require the app's scheduler to be initialized
                // and the call to run on its worker thread.
                MeasurementApp measurementApp = (MeasurementApp) argument;
                PreferenceStore preferenceStore = measurementApp.preferences;
                ServiceConfig serviceConfig = (ServiceConfig) target;
                TaskExecutor taskExecutor = measurementApp.scheduler;
                AtomicInteger initializationAccountant = measurementApp.initializedComponents;
                AppLogger appLogger2 = measurementApp.logger;

                MeasurementApp.requireInitialized(taskExecutor);
                taskExecutor.checkOnWorkerThread();
                FeatureFlags featureFlags = measurementApp.config;
                ((MeasurementApp) featureFlags.app).getClass();

                // Each component is constructed, started or initialized, and only then stored on
                // the app. The ones built here exist before the utils, preference and identity
                // steps below, which read them through the app.
                DeviceInfo deviceInfo = new DeviceInfo(measurementApp);
                deviceInfo.start();
                measurementApp.deviceInfo = deviceInfo;
                AppIdentity appIdentity = new AppIdentity(measurementApp, serviceConfig.clientVersion);
                appIdentity.initialize();
                measurementApp.appIdentity = appIdentity;

                ComponentStarter componentStarter = new ComponentStarter(measurementApp);
                componentStarter.initialize();
                measurementApp.componentStarter = componentStarter;

                ScreenTracker screenTracker = new ScreenTracker(measurementApp);
                screenTracker.initialize();
                measurementApp.screenTracker = screenTracker;

                //Init MeasurementUtils with a non-zero random id
                MeasurementUtils measurementUtils = measurementApp.utils;
                // Utils initialization runs once: a second run of this case throws
                // IllegalStateException here, before any state changes.
                boolean utilsInitialized = measurementUtils.initialized;
                MeasurementApp utilsApp = (MeasurementApp) measurementUtils.app;
                if (utilsInitialized)
                    throw new IllegalStateException("Can't initialize twice");
                measurementUtils.checkOnWorkerThread();
                // The random id must not be zero, so a second draw is taken when the first is
                // zero. If the second draw is also zero, a notice is logged, and the last drawn
                // value is what gets stored.
                Random secureRandom = new SecureRandom();
                long nextLong = secureRandom.nextLong();
                if (nextLong == 0L) {
                    nextLong = secureRandom.nextLong();
                    if (nextLong == 0L) {
                        AppLogger utilsLogger = ((MeasurementApp) measurementUtils.app).logger;
                        MeasurementApp.requireInitialized(utilsLogger);
                        utilsLogger.notice.log("Utils falling back to Random for random id");
                    }
                }
                measurementUtils.randomSeed.set(nextLong);
                // Each component that finishes initialization increments initializedComponents.
                // The total is compared with expectedComponents once identity setup is done.
                utilsApp.initializedComponents.incrementAndGet();
                measurementUtils.initialized = true;

                //Open the measurement preferences and remember the first open.
                if (preferenceStore.initialized)
                    throw new IllegalStateException("Can't initialize twice");
                // has_been_opened is read before it is written. On the first start hasBeenOpened
                // is false and true is then saved, and on later starts it reads true. apply writes
                // asynchronously.
                preferenceStore.hasBeenOpened = (preferenceStore.sharedPreferences = ((MeasurementApp) preferenceStore.app).context.getSharedPreferences("com.google.android.gms.measurement.prefs", Context.MODE_PRIVATE)).getBoolean("has_been_opened", false);
                if (!preferenceStore.hasBeenOpened) {
                    SharedPreferences.Editor editor = preferenceStore.sharedPreferences.edit();
                    editor.putBoolean("has_been_opened", true);
                    editor.apply();
                }
                // Math.max clamps a negative configured interval to 0 before the periodic task is
                // built.
                preferenceStore.healthMonitor = new PeriodicTask(preferenceStore, Math.max(0L, Flags.periodicInterval.get(null).longValue()));
                ((MeasurementApp) preferenceStore.app).initializedComponents.incrementAndGet();
                preferenceStore.initialized = true;
                measurementApp.handle = new AppHandle(1, measurementApp);

                //Init AppIdentity, populated with information about this app installation.
                AppIdentity appIdentity2 = measurementApp.appIdentity;
                boolean identityInitialized = appIdentity2.initialized;
                MeasurementApp measurementApp2 = (MeasurementApp) appIdentity2.app;
                if (identityInitialized)
                    throw new IllegalStateException("Can't initialize twice");
                FeatureFlags featureFlags2 = measurementApp2.config;
                String customAppId = measurementApp2.customAppId;
                String configId = measurementApp2.resourcePackage;
                AppLogger appLogger3 = measurementApp2.logger;
                // App identity setup. The package name comes from the app context. The defaults
                // below stay in place when PackageManager is null or a lookup fails.
                String appPackage = measurementApp2.context.getPackageName();

                Context applicationContext = measurementApp2.context;
                PackageManager packageManager = applicationContext.getPackageManager();
                String installer = "unknown";
                String versionName = "Unknown";
                // Integer.MIN_VALUE marks a version code that could not be read, because a real
                // version code is never that value.
                int versionCode = Integer.MIN_VALUE;
                if (packageManager == null) {
                    MeasurementApp.requireInitialized(appLogger3);
                    appLogger3.error.logWithValue(AppLogger.formatId(appPackage), "PackageManager is null, app identity information might be inaccurate. appId");
                } else {
                    try {
                        // getInstallerPackageName can throw IllegalArgumentException for an
                        // unknown package. The error is logged and installer keeps "unknown".
                        installer = packageManager.getInstallerPackageName(appPackage);
                    } catch (IllegalArgumentException e) {
                        MeasurementApp.requireInitialized(appLogger3);
                        appLogger3.error.logWithValue(AppLogger.formatId(appPackage), "Error retrieving app installer package name. appId");
                    }
                    // A null installer is recorded as "manual_install", and one specific installer
                    // name is stored as an empty string. Any other name is kept as returned.
                    if (installer == null) {
                        installer = "manual_install";
                    } else if ("com.android.vending".equals(installer)) {
                        installer = "";
                    }
                    String appName = "Unknown";
                    try {
                        // appName is only used in the error log below. versionName and versionCode
                        // change only when package info is found.
                        PackageInfo packageInfo = packageManager.getPackageInfo(applicationContext.getPackageName(), 0);
                        if (packageInfo != null) {
                            CharSequence charSequence = packageManager.getApplicationLabel(packageInfo.applicationInfo);
                            if (!TextUtils.isEmpty(charSequence))
                                appName = charSequence.toString();
                            else
                                appName = "Unknown";
                            versionName = packageInfo.versionName;
                            versionCode = packageInfo.versionCode;
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        MeasurementApp.requireInitialized(appLogger3);
                        appLogger3.error.logWithValues(AppLogger.formatId(appPackage), appName, "Error retrieving package info. appId, appName");
                    }
                }
                appIdentity2.packageName = appPackage;
                appIdentity2.installerPackageName = installer;
                appIdentity2.versionName = versionName;
                appIdentity2.versionCode = versionCode;
                // versionTimestamp is reset to 0 on every identity initialization.
                appIdentity2.versionTimestamp = 0L;
                // A custom app id is used only when it is non-empty and the app's origin equals
                // "am". Otherwise it is ignored.
                boolean useCustomAppId = !TextUtils.isEmpty(customAppId) && "am".equals(measurementApp2.origin);

                // The collection state is only logged here. State 0 means enabled and is checked
                // again after the ids are loaded. Any value above 7 reaches the default branch.
                int collectionState = measurementApp2.getCollectionState();
                switch (collectionState) {
                    case 0 -> {
                        MeasurementApp.requireInitialized(appLogger3);
                        appLogger3.verbose.log("App measurement collection enabled");
                    }
                    case 1 -> {
                        MeasurementApp.requireInitialized(appLogger3);
                        appLogger3.info.log("App measurement deactivated via the manifest");
                    }
                    case 2 -> {
                        MeasurementApp.requireInitialized(appLogger3);
                        appLogger3.verbose.log("App measurement deactivated via the init parameters");
                    }
                    case 3 -> {
                        MeasurementApp.requireInitialized(appLogger3);
                        appLogger3.info.log("App measurement disabled by setAnalyticsCollectionEnabled(false)");
                    }
                    case 4 -> {
                        MeasurementApp.requireInitialized(appLogger3);
                        appLogger3.info.log("App measurement disabled via the manifest");
                    }
                    case 5 -> {
                        MeasurementApp.requireInitialized(appLogger3);
                        appLogger3.verbose.log("App measurement disabled via the init parameters");
                    }
                    case 6 -> {
                        MeasurementApp.requireInitialized(appLogger3);
                        appLogger3.warning.log("App measurement deactivated via resources. This method is being deprecated. Please refer to https://firebase.google.com/support/guides/disable-analytics");
                    }
                    case 7 -> {
                        MeasurementApp.requireInitialized(appLogger3);
                        appLogger3.info.log("App measurement disabled via the global data collection setting");
                    }
                    default -> {
                        MeasurementApp.requireInitialized(appLogger3);
                        appLogger3.info.log("App measurement disabled due to denied storage consent");
                    }
                }

                // All three ids start empty, so a lookup failure leaves empty strings rather than
                // nulls or values from an earlier run. The custom app id, when allowed, fills the
                // admob id first.
                appIdentity2.googleAppId = "";
                appIdentity2.admobAppId = "";
                appIdentity2.gaAppId = "";
                if (useCustomAppId)
                    appIdentity2.admobAppId = customAppId;
                try {
                    String appId = ConfigLoader.getGoogleAppId(applicationContext, configId);
                    appIdentity2.googleAppId = !TextUtils.isEmpty(appId) ? appId : "";
                    // With the flag on, an empty configId is replaced by the default package.
                    // ga_app_id is read, and admob_app_id is read whenever either id is non-empty,
                    // which replaces any custom id set above.
                    if (featureFlags2.isEnabled(null, Flags.gaAppIdLookup)) {
                        Resources resources = applicationContext.getResources();
                        if (TextUtils.isEmpty(configId))
                            configId = ConfigLoader.getDefaultPackage(applicationContext);

                        String gaAppId = ConfigLoader.getString(resources, "ga_app_id", configId);
                        appIdentity2.gaAppId = !TextUtils.isEmpty(gaAppId) ? gaAppId : "";
                        if (!TextUtils.isEmpty(appId) || !TextUtils.isEmpty(gaAppId))
                            appIdentity2.admobAppId = ConfigLoader.getString(resources, "admob_app_id", configId);
                    } else if (!TextUtils.isEmpty(appId)) {
                        // With the flag off, admob_app_id is read only when the Google app id is
                        // present, again using the default package if configId is empty.
                        appIdentity2.admobAppId = ConfigLoader.getString(applicationContext.getResources(), "admob_app_id", TextUtils.isEmpty(configId) ? ConfigLoader.getDefaultPackage(applicationContext) : configId);
                    }
                    // The enabled message logs the Google app id, or the admob id when the Google
                    // id is empty.
                    if (collectionState == 0) {
                        MeasurementApp.requireInitialized(appLogger3);
                        appLogger3.verbose.logWithValues(appIdentity2.packageName, TextUtils.isEmpty(appIdentity2.googleAppId) ? appIdentity2.admobAppId : appIdentity2.googleAppId, "App measurement enabled for app package, google app id");
                    }
                } catch (IllegalStateException e) {
                    MeasurementApp.requireInitialized(appLogger3);
                    appLogger3.error.logWithValues(AppLogger.formatId(appPackage), e, "Fetching Google App Id failed with exception. appId");
                }
                // The safelist is cleared first, so it stays null unless the list read below
                // passes every check.
                appIdentity2.safelistedEvents = null;

                //Safelisted events from the manifest metadata
                MeasurementApp measurementApp3 = (MeasurementApp) featureFlags2.app;
                Preconditions.checkNotEmpty("analytics.safelisted_events");
                BaseBundle bundle = featureFlags2.getMetadata();
                Integer resourceId;
                // The metadata value is a string-array resource id. A null bundle is logged as an
                // error, and a missing key quietly gives no id.
                if (bundle == null) {
                    AppLogger metadataLogger = measurementApp3.logger;
                    MeasurementApp.requireInitialized(metadataLogger);
                    metadataLogger.error.log("Failed to load metadata: Metadata bundle is null");
                    resourceId = null;
                } else if (bundle.containsKey("analytics.safelisted_events")) {
                    resourceId = bundle.getInt("analytics.safelisted_events");
                } else {
                    resourceId = null;
                }

                List list1;
                if (resourceId != null) {
                    try {
                        // A resource id that does not resolve is logged and treated as having no
                        // list.
                        String[] strArray = measurementApp3.context.getResources().getStringArray(resourceId);
                        if (strArray != null) {
                            list1 = Arrays.asList(strArray);
                        } else {
                            list1 = null;
                        }
                    } catch (Resources.NotFoundException e) {
                        AppLogger appLogger = measurementApp3.logger;
                        MeasurementApp.requireInitialized(appLogger);
                        appLogger.error.logWithValue(e, "Failed to load string array from metadata: resource not found");
                        list1 = null;
                    }
                } else {
                    list1 = null;
                }
                // safelistValid starts true, so a null list is still stored as null. An empty list
                // logs a warning and is ignored. The first name that fails isValidName stops the
                // loop, for example at the second entry, and the safelist then stays null.
                boolean safelistValid = true;
                if (list1 != null) {
                    if (list1.size() == 0) {
                        MeasurementApp.requireInitialized(appLogger3);
                        appLogger3.warning.log("Safelisted event list is empty. Ignoring");
                        safelistValid = false;
                    } else {
                        Iterator iterator = list1.iterator();
                        while (iterator.hasNext()) {
                            String eventName = (String) iterator.next();
                            MeasurementUtils eventUtils = measurementApp2.utils;
                            MeasurementApp.requireUtilityInitialized(eventUtils);
                            if (!eventUtils.isValidName("safelisted event", eventName)) {
                                safelistValid = false;
                                break;
                            }
                        }
                    }
                }
                if (safelistValid) {
                    appIdentity2.safelistedEvents = list1;
                }

                if (packageManager != null) {
                    // Instant-app status is stored as 1 or 0 and is 0 when PackageManager was
                    // null.
                    appIdentity2.instantApp = WrappedPackageManager.isInstantApp(applicationContext) ? 1 : 0;
                } else {
                    appIdentity2.instantApp = 0;
                }

                // This increment counts identity as initialized, so the count check below can
                // match expectedComponents.
                measurementApp2.initializedComponents.incrementAndGet();
                appIdentity2.initialized = true;

                MeasurementApp.requireInitialized(appLogger2);
                LogChannel infoChannel = appLogger2.info;
                infoChannel.logWithValue(featureFlags.getVersion(), "App measurement initialized, version");
                MeasurementApp.requireInitialized(appLogger2);
                infoChannel.log("To enable debug logging run: adb shell setprop log.tag.FA VERBOSE");
                String debugPackage = appIdentity.getAppPackageName();
                // The debug-logging hints are shown only when there is no custom app id. An empty
                // package name counts as not matching the system property.
                if (TextUtils.isEmpty(measurementApp.customAppId)) {
                    if (TextUtils.isEmpty(debugPackage) ? false : utilsApp.config.getSystemProperty("debug.firebase.analytics.app").equals(debugPackage)) {
                        MeasurementApp.requireInitialized(appLogger2);
                        infoChannel.log("Faster debug mode event logging enabled. To disable, run:\n  adb shell setprop debug.firebase.analytics.app .none.");
                    } else {
                        MeasurementApp.requireInitialized(appLogger2);
                        infoChannel.log("To enable faster debug mode event logging run:\n  adb shell setprop debug.firebase.analytics.app " + debugPackage);
                    }
                }

                MeasurementApp.requireInitialized(appLogger2);
                appLogger2.debug.log("Debug-level message logging enabled");

                // A count mismatch is only logged, and startup continues with fullyInitialized
                // still set to true.
                if (measurementApp.expectedComponents != initializationAccountant.get()) {
                    MeasurementApp.requireInitialized(appLogger2);
                    appLogger2.error.logWithValues(measurementApp.expectedComponents, initializationAccountant.get(), "Not all components initialized");
                }

                measurementApp.fullyInitialized = true;

                //Pick the consent to start with: manifest defaults, stored consent or init parameters.
                InitParams initParams = serviceConfig.initParams;
                ConsentSettings consentSettings = ConsentSettings.NONE;
                Context applicationContext2 = measurementApp.context;
                long startTime = measurementApp.startTimeMillis;
                EventManager eventManager = measurementApp.eventManager;
                MeasurementApp.requireInitialized(taskExecutor);
                taskExecutor.checkOnWorkerThread();
                MeasurementApp.requireUtilityInitialized(preferenceStore);
                StringPreference activeRollouts = preferenceStore.activeRollouts;
                StringPreference appInstanceId = preferenceStore.appInstanceId;
                QuickManager firstOpenTime = preferenceStore.firstOpenTime;
                ConsentSettings storedConsent = preferenceStore.getConsentSettings();
                preferenceStore.checkOnWorkerThread();
                int consentSource = preferenceStore.getPreferences().getInt("consent_source", 100);
                Boolean defaultAdStorage = featureFlags.getMetadataBoolean("google_analytics_default_allow_ad_storage");
                Boolean defaultAnalyticsStorage = featureFlags.getMetadataBoolean("google_analytics_default_allow_analytics_storage");
                int source;
                ConsentSettings newConsent;
                if (defaultAdStorage == null && defaultAnalyticsStorage == null
                        || !(-10 <= preferenceStore.getPreferences().getInt("consent_source", 100))) {
                    // With no manifest defaults, or a stored source below -10, an app id together
                    // with stored source 0, 10, 30 or 40 sets NONE with source -10. The stored
                    // consent read earlier is then applied.
                    if (!TextUtils.isEmpty(measurementApp.getAppIdentity().getGoogleAppId()) && (consentSource == 0 || consentSource == 30 || consentSource == 10 || consentSource == 30 || consentSource == 30 || consentSource == 40)) {
                        MeasurementApp.requireServiceInitialized(eventManager);
                        eventManager.setConsent(consentSettings, -10, startTime);
                        newConsent = null;
                        source = 100;
                    } else {
                        if (!featureFlags.isEnabled(null, Flags.consentWithAppId) || TextUtils.isEmpty(measurementApp.getAppIdentity().getGoogleAppId())) {
                            BaseBundle consentBundle;
                            if (initParams != null && (consentBundle = initParams.consent) != null) {
                                SharedPreferences sharedPreferences = preferenceStore.getPreferences();
                                source = 100;
                                // Init-parameter consent is used only when the stored source is 30
                                // or higher, for example 100 when none was saved, and the parsed
                                // settings differ from NONE. It is then set with source 30.
                                if (30 <= sharedPreferences.getInt("consent_source", 100)
                                        && !(newConsent = new ConsentSettings(ConsentSettings.parse(consentBundle.getString("ad_storage")),
                                        ConsentSettings.parse(consentBundle.getString("analytics_storage")))).equals(consentSettings)) {
                                    source = 30;
                                } else {
                                    newConsent = null;
                                }
                            } else {
                                source = 100;
                                newConsent = null;
                            }
                        } else {
                            newConsent = null;
                            source = 100;
                        }
                    }
                } else {
                    newConsent = new ConsentSettings(defaultAdStorage, defaultAnalyticsStorage);
                    source = -10;
                }

                // When no new consent was chosen, the consent stored before this run is applied
                // unchanged. In both cases applyConsent runs next.
                if (newConsent != null) {
                    MeasurementApp.requireServiceInitialized(eventManager);
                    eventManager.setConsent(newConsent, source, startTime);
                } else {
                    newConsent = storedConsent;
                }

                MeasurementApp.requireServiceInitialized(eventManager);
                eventManager.applyConsent(newConsent);

                // A first-open time of zero means none was recorded, so this start time becomes
                // the first open.
                if (firstOpenTime.get() == 0L) {
                    MeasurementApp.requireInitialized(appLogger2);
                    appLogger2.verbose.logWithValue(startTime, "Persisting first open");
                    firstOpenTime.set(startTime);
                }
                MeasurementApp.requireServiceInitialized(eventManager);
                AnalyticsClient analyticsClient = eventManager.client;
                // The client's cached preference value is cleared only when the analytics client
                // is both active and asks for a reset.
                if (analyticsClient.isActive() && analyticsClient.shouldReset()) {
                    PreferenceStore clientPreferences = analyticsClient.app.preferences;
                    MeasurementApp.requireUtilityInitialized(clientPreferences);
                    clientPreferences.cachedValue.set(null);
                }
                // When uploading is off but measurement is enabled, each missing prerequisite is
                // logged before the final error. When measurement is disabled, nothing is logged
                // here.
                if (!measurementApp.isUploadEnabled()) {
                    if (measurementApp.isEnabled()) {
                        MeasurementApp.requireUtilityInitialized(measurementUtils);
                        if (!measurementUtils.hasPermission("android.permission.INTERNET")) {
                            MeasurementApp.requireInitialized(appLogger2);
                            appLogger2.error.log("App is missing INTERNET permission");
                        }
                        if (!measurementUtils.hasPermission("android.permission.ACCESS_NETWORK_STATE")) {
                            MeasurementApp.requireInitialized(appLogger2);
                            appLogger2.error.log("App is missing ACCESS_NETWORK_STATE permission");
                        }
                        // Receiver and service checks are skipped for instant apps and when
                        // already running inside the service.
                        if (!ServiceChecker.forContext(applicationContext2).isCallerInstantApp() && !featureFlags.isRunningInService()) {
                            if (!MeasurementUtils.isReceiverEnabled(applicationContext2)) {
                                MeasurementApp.requireInitialized(appLogger2);
                                appLogger2.error.log("AppMeasurementReceiver not registered/enabled");
                            }
                            boolean serviceEnabled;
                            try {
                                PackageManager servicePackageManager = applicationContext2.getPackageManager();
                                if (servicePackageManager != null) {
                                    // getServiceInfo throws NameNotFoundException for an
                                    // undeclared service, which counts as not enabled, as does a
                                    // null PackageManager.
                                    ServiceInfo serviceInfo = servicePackageManager.getServiceInfo(new ComponentName(applicationContext2,
                                            "com.google.android.gms.measurement.AppMeasurementJobService"), 0);
                                    serviceEnabled = serviceInfo != null && serviceInfo.enabled;
                                } else {
                                    serviceEnabled = false;
                                }
                            } catch (PackageManager.NameNotFoundException e) {
                                serviceEnabled = false;
                            }
                            if (!serviceEnabled) {
                                MeasurementApp.requireInitialized(appLogger2);
                                appLogger2.error.log("AppMeasurementService not registered/enabled");
                            }
                        }
                        MeasurementApp.requireInitialized(appLogger2);
                        appLogger2.error.log("Uploading is not possible. App measurement disabled");
                    }
                } else {
                    // hasAppId is true if either the Google app id or the admob app id is
                    // non-empty.
                    boolean hasAppId = true;
                    if (TextUtils.isEmpty(measurementApp.getAppIdentity().getGoogleAppId())) {
                        AppIdentity identity1 = measurementApp.getAppIdentity();
                        identity1.checkInitialized();
                        if (TextUtils.isEmpty(identity1.admobAppId)) {
                            hasAppId = false;
                        }
                    }
                    if (hasAppId) {
                        MeasurementApp.requireUtilityInitialized(measurementUtils);
                        String googleAppId = measurementApp.getAppIdentity().getGoogleAppId();
                        preferenceStore.checkOnWorkerThread();
                        String savedGoogleAppId = preferenceStore.getPreferences().getString("gmp_app_id", null);
                        AppIdentity identity2 = measurementApp.getAppIdentity();
                        identity2.checkInitialized();
                        String currentAdmobAppId = identity2.admobAppId;
                        preferenceStore.checkOnWorkerThread();
                        // The ids saved on the last start are compared with the current ones. On a
                        // change, all measurement preferences are cleared, along with the local
                        // store and screen tracker state, the first-open time and the app instance
                        // id.
                        if (MeasurementUtils.hasAppIdChanged(googleAppId, savedGoogleAppId, currentAdmobAppId, preferenceStore.getPreferences().getString("admob_app_id", null))) {
                            MeasurementApp.requireInitialized(appLogger2);
                            appLogger2.info.log("Rechecking which service to use due to a GMP App Id change");
                            preferenceStore.checkOnWorkerThread();
                            preferenceStore.checkOnWorkerThread();
                            // measurement_enabled is read before the clear because clear removes
                            // it. It is Boolean null when absent, so an absent key stays absent
                            // after the rewrite.
                            Boolean measurementEnabled = preferenceStore.getPreferences().contains("measurement_enabled") ? preferenceStore.getPreferences().getBoolean("measurement_enabled", true) : null;
                            SharedPreferences.Editor edit = preferenceStore.getPreferences().edit();
                            edit.clear();
                            edit.apply();
                            if (measurementEnabled != null) {
                                preferenceStore.checkOnWorkerThread();
                                edit = preferenceStore.getPreferences().edit();
                                edit.putBoolean("measurement_enabled", measurementEnabled);
                                edit.apply();
                            }
                            measurementApp.getLocalStore().clear();
                            measurementApp.screenTracker.disconnect();
                            measurementApp.screenTracker.clearState();
                            firstOpenTime.set(startTime);
                            appInstanceId.set(null);
                        }
                        // The current ids are saved so the next start can detect a change.
                        String gmpAppId = measurementApp.getAppIdentity().getGoogleAppId();
                        preferenceStore.checkOnWorkerThread();
                        SharedPreferences.Editor edit2 = preferenceStore.getPreferences().edit();
                        edit2.putString("gmp_app_id", gmpAppId);
                        edit2.apply();
                        AppIdentity identity3 = measurementApp.getAppIdentity();
                        identity3.checkInitialized();
                        String admobAppId = identity3.admobAppId;
                        preferenceStore.checkOnWorkerThread();
                        SharedPreferences.Editor edit3 = preferenceStore.getPreferences().edit();
                        edit3.putString("admob_app_id", admobAppId);
                        edit3.apply();
                    }
                    // Without analytics storage consent, the app instance id is cleared before it
                    // is copied into the event manager's cache.
                    if (!preferenceStore.getConsentSettings().isAnalyticsStorageGranted()) {
                        appInstanceId.set(null);
                    }
                    MeasurementApp.requireServiceInitialized(eventManager);
                    eventManager.cachedAppInstanceId.set(appInstanceId.get());
                    // Class presence is probed with loadClass. When the named class is missing and
                    // rollouts are still recorded, they are cleared with a notice.
                    if (featureFlags.isEnabled(null, Flags.rolloutCleanup)) {
                        MeasurementApp.requireUtilityInitialized(measurementUtils);
                        try {
                            ((MeasurementApp) measurementUtils.app).context.getClassLoader().loadClass("com.google.firebase.remoteconfig.FirebaseRemoteConfig");
                        } catch (ClassNotFoundException ex2) {
                            if (!TextUtils.isEmpty(activeRollouts.get())) {
                                MeasurementApp.requireInitialized(appLogger2);
                                appLogger2.notice.log("Remote config removed with active feature rollouts");
                                activeRollouts.set(null);
                            }
                        }
                    }
                    // With neither id present, setup is marked done and break leaves the switch,
                    // skipping collection start and the service request below.
                    if (TextUtils.isEmpty(measurementApp.getAppIdentity().getGoogleAppId())) {
                        AppIdentity identity4 = measurementApp.getAppIdentity();
                        identity4.checkInitialized();
                        if (TextUtils.isEmpty(identity4.admobAppId)) {
                            preferenceStore.initialSetupDone.set(true);
                            break;
                        }
                    }
                    boolean enabled = measurementApp.isEnabled();
                    SharedPreferences sharedPreferences3 = preferenceStore.sharedPreferences;
                    // The deferred-collection preference is written only when neither the
                    // preferences nor the config already define it. It stores the inverse of
                    // enabled, so an enabled app saves false.
                    if ((sharedPreferences3 == null ? true : !sharedPreferences3.contains("deferred_analytics_collection")) && !featureFlags.hasDeferredCollectionSetting()) {
                        preferenceStore.setDeferredAnalyticsCollection(!enabled);
                    }
                    if (enabled) {
                        MeasurementApp.requireServiceInitialized(eventManager);
                        eventManager.startCollection();
                    }
                    DataUploader dataUploader = measurementApp.dataUploader;
                    MeasurementApp.requireServiceInitialized(dataUploader);
                    // The upload timer is reset, then an app instance id is requested into a
                    // reference nobody reads. A ServiceTask carrying client info and the stored
                    // default event parameters is then handed to the service.
                    dataUploader.timer.reset();
                    measurementApp.getScreenTracker().requestAppInstanceId(new AtomicReference<>());
                    ScreenTracker tracker = measurementApp.getScreenTracker();
                    Bundle eventParameters = preferenceStore.eventParameters.getBundle();
                    tracker.checkOnWorkerThread();
                    tracker.checkInitialized();
                    ClientInfo clientInfo = tracker.getClientInfo(false);
                    tracker.runWithService(new ServiceTask(tracker, clientInfo, eventParameters, 15, false));
                }
                // Setup is marked done on both the upload-disabled path and the full path.
                preferenceStore.initialSetupDone.set(true);
                break;
            }

            case 9: {
                // Conditional user property: a null value clears the property, and any other value
                // sets it. Either action is skipped when no client info exists for the property's
                // app id.
                EventDispatcher eventDispatcher = ((EventHolder) argument).dispatcher;
                eventDispatcher.verifyReady();
                ConditionalUserProperty conditionalUserProperty = (ConditionalUserProperty) target;
                if (conditionalUserProperty.property.getValue() == null) {
                    eventDispatcher.getClass();
                    String str = conditionalUserProperty.appId;
                    Preconditions.checkNotNull(str);
                    ClientInfo c = eventDispatcher.getClientInfo(str);
                    if (c != null) {
                        eventDispatcher.clearConditionalProperty(conditionalUserProperty, c);
                    }
                } else {
                    eventDispatcher.getClass();
                    String str0 = conditionalUserProperty.appId;
                    Preconditions.checkNotNull(str0);
                    ClientInfo c2 = eventDispatcher.getClientInfo(str0);
                    if (c2 != null) {
                        eventDispatcher.setConditionalProperty(conditionalUserProperty, c2);
                    }
                }
                break;
            }
            case 10:
                ((EventManager) argument).setMeasurementEnabled((Boolean) target, true);
                break;

            case 11: {
                // Sends the current screen to the measurement service. A null ScreenView is sent
                // as id 0 with null names, which reports that no screen is set.
                ScreenTracker screenTracker = (ScreenTracker) argument;
                MeasurementService service = screenTracker.service;
                if (service == null) {
                    AppLogger appLogger = ((MeasurementApp) screenTracker.app).logger;
                    MeasurementApp.requireInitialized(appLogger);
                    appLogger.error.log("Failed to send current screen to service");
                } else {
                    try {
                        ScreenView screenView = (ScreenView) target;
                        if (screenView == null) {
                            service.logScreenView(0L, null, null, ((MeasurementApp) screenTracker.app).context.getPackageName());
                        } else {
                            service.logScreenView(screenView.id, screenView.name, screenView.className, ((MeasurementApp) screenTracker.app).context.getPackageName());
                        }
                        // onServiceCallSucceeded runs only when logScreenView returned without a
                        // RemoteException.
                        screenTracker.onServiceCallSucceeded();
                    } catch (RemoteException e) {
                        AppLogger appLogger2 = ((MeasurementApp) screenTracker.app).logger;
                        MeasurementApp.requireInitialized(appLogger2);
                        appLogger2.error.logWithValue(e, "Failed to send current screen to the service");
                    }
                }
                break;
            }

            case 12:
                // Passes the disconnected component name to the tracker held by the screen
                // context.
                ScreenTracker.onDisconnected(((ScreenContext) argument).tracker, (ComponentName) target);
                break;
            case 13: {
                // Pending work is added on the scheduler's worker thread. The list is created on
                // first use, and runPendingTasks runs right after each add.
                EventDispatcher eventDispatcher2 = (EventDispatcher) target;
                eventDispatcher2.verifyReady();
                Runnable pendingRunnable = (Runnable) argument;
                eventDispatcher2.getScheduler().checkOnWorkerThread();
                if (eventDispatcher2.pendingTasks == null) {
                    eventDispatcher2.pendingTasks = new ArrayList<>();
                }
                eventDispatcher2.pendingTasks.add(pendingRunnable);
                eventDispatcher2.runPendingTasks();
                break;
            }

            case 14: {
                EventInterceptor eventInterceptor = (EventInterceptor) target;
                EventManager eventManager = ((AppMeasurementDynamiteService) argument).measurementApp.eventManager;
                MeasurementApp.requireServiceInitialized(eventManager);
                eventManager.checkOnWorkerThread();
                eventManager.checkInitialized();
                EventInterceptor current = eventManager.interceptor;
                // Setting the same interceptor again does nothing.
                if (eventInterceptor == current) {
                    break;
                }
                // A different interceptor when one is already set gives checkState a false
                // condition, so a replacement is rejected rather than swapped in.
                Preconditions.checkState("EventInterceptor already set.", current == null);
                eventManager.interceptor = eventInterceptor;
                break;
            }
            case 15: {
                // Continuation on a finished task: a canceled source cancels the result task
                // without calling the continuation.
                Task sourceTask = (Task) target;
                ContinuationTask continuationTask = (ContinuationTask) argument;
                if (sourceTask.canceled) {
                    continuationTask.resultTask.setCanceled();
                } else {
                    Object result;
                    try {
                        result = continuationTask.continuation.then(sourceTask);
                    } catch (ExecutionException e) {
                        if (e.getCause() instanceof Exception) {
                            continuationTask.resultTask.setException((Exception) e.getCause());
                        } else {
                            continuationTask.resultTask.setException(e);
                        }
                        return;
                    } catch (Exception e) {
                        continuationTask.resultTask.setException(e);
                        return;
                    }
                    // The continuation's return value completes the result task, and a null return
                    // is stored as a null result.
                    continuationTask.resultTask.setResult(result);
                }
                break;
            }
            case 16: {
                // Continuation that returns a Task. Thrown exceptions are handled as in case 15,
                // and the returned task is linked back to continuationTask.
                ContinuationTask continuationTask = (ContinuationTask) argument;
                Task resultTask = continuationTask.resultTask;
                Task task;
                try {
                    task = (Task) continuationTask.continuation.then((Task) target);
                } catch (ExecutionException e) {
                    if (e.getCause() instanceof Exception) {
                        resultTask.setException((Exception) e.getCause());
                    } else {
                        resultTask.setException(e);
                    }
                    return;
                } catch (Exception e) {
                    resultTask.setException(e);
                    return;
                }
                // A null returned task fails through continuationTask.onFailure rather than
                // leaving the result task pending.
                if (task == null) {
                    continuationTask.onFailure(new NullPointerException("Continuation returned null"));
                } else {
                    // Same linking as runContinuation: success, failure and a queued entry are all
                    // registered before flushListeners.
                    ThreadPool executor = Tasks.defaultExecutor;
                    task.addSuccessListener(executor, continuationTask);
                    task.addFailureListener(executor, continuationTask);
                    task.listeners.enqueue(new TaskCompletionSource(executor, continuationTask));
                    task.flushListeners();
                }
                break;
            }
            case 17: {
                // The complete listener is called while holding the source's lockOrContinuation
                // monitor, as the success and failure delivery kinds do.
                Object lock = ((TaskCompletionSource) argument).lockOrContinuation;
                synchronized (lock) {
                    ((CompleteListener) ((TaskCompletionSource) argument).listener).onComplete((Task) this.target);
                }
                break;
            }

            case 18:
                this.deliverException();
                break;
            case 19:
                this.deliverResult();
                break;
            case 20:
                this.runContinuation();
                break;
            case 21:
                this.runCallable();
                break;

            case 22:
                ((ActivityCallback) target).recreatingActivity = argument;
                break;

            case 23:
                ((Application) target).unregisterActivityLifecycleCallbacks((ActivityCallback) argument);
                break;

            // Default case for any unlisted kind: stops the activity through reflection on target.
            // It uses the method that takes a reason string when that method exists, and otherwise
            // the two-argument one.
            default: {
                Object activity = argument;
                Object receiver = target;
                try {
                    Method method1 = ActivityRecreator.performStopWithReason;
                    if (method1 != null) {
                        method1.invoke(receiver, activity, Boolean.FALSE, "AppCompat recreation");
                    } else {
                        ActivityRecreator.performStop.invoke(receiver, activity, Boolean.FALSE);
                    }
                } catch (RuntimeException runtimeException) {
                    // Only a plain RuntimeException whose message starts with "Unable to stop" is
                    // rethrown. Other RuntimeExceptions are dropped silently.
                    if (runtimeException.getClass() == RuntimeException.class && runtimeException.getMessage() != null && runtimeException.getMessage().startsWith("Unable to stop")) {
                        throw runtimeException;
                    }
                } catch (Throwable throwable) {
                    // Any other Throwable, including reflection errors such as
                    // InvocationTargetException, is logged and not rethrown.
                    Log.e("ActivityRecreator", "Exception while invoking performStopActivity", throwable);
                }
            }
        }
    }
}
