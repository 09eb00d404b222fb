/*
 * Performs one fused current-location request as an expedited WorkManager job, emits a
 * SingleLocationResult on the event bus under "singleLocation", then marks the work finished.
 * enqueue puts the action and extras into the input data and submits the request under a unique
 * name per action. startWork stores the completer and starts performLocationRequest; a missing
 * fix, a request failure or a SecurityException moves on to fallbackToLastLocation, which accepts
 * the last known location only if it is recent enough. Each branch that reports a location or its
 * absence calls emitResult, which completes the work. onStopped cancels the request, and the
 * completed flag ensures only the first completion reaches the future.
 */
package com.dorbefen.locationmanager.workers;

import android.app.Notification;
import android.content.Context;
import android.location.Location;
import android.os.WorkSource;

import androidx.work.Data;
import androidx.work.ForegroundInfo;
import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkRequest;
import androidx.work.WorkerParameters;
import androidx.work.impl.WorkContinuationImpl;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.WorkSpec;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.location.CurrentLocationRequest;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.FusedLocationProviderClientImpl;
import com.google.android.gms.location.LocationRequestChecks;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.dorbefen.locationmanager.a.k_2;
import com.dorbefen.locationmanager.event.SingleLocationResult;
import com.dorbefen.locationmanager.logger.TSLog;
import com.dorbefen.locationmanager.util.TSEventBus;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.collections.CollectionsKt;

import com.google.common.util.concurrent.ListenableFuture;

/**
 * Background job that performs one location request (expedited),
 * then emits a {@link SingleLocationResult} event and completes.
 */
public class SingleLocationJob extends ListenableWorker {

    // Input keys
    public static final String KEY_ACTION = "action";                      // int
    /**
     * When the key is absent, DEFAULT_FALLBACK_MAX_AGE_MS (60 s) applies; any value of zero or
     * less switches the fallback off.
     */
    public static final String KEY_FALLBACK_MAX_AGE_MS = "fallbackMaxAgeMs"; // long, 0 = disabled
    public static final String KEY_PRIORITY = "priority";                  // int, default 100
    public static final String KEY_GRANULARITY = "granularity";            // int, default 2
    public static final String KEY_MAX_UPDATE_AGE_MS = "maxUpdateAgeMs";   // long, default 0
    public static final String KEY_DURATION_MS = "durationMs";             // long, default 30s

    // Defaults
    public static final int DEFAULT_PRIORITY = 100;
    public static final int DEFAULT_GRANULARITY = 2;
    public static final long DEFAULT_MAX_UPDATE_AGE_MS = 0L;
    public static final long DEFAULT_DURATION_MS = 30_000L;
    public static final long DEFAULT_FALLBACK_MAX_AGE_MS = 60_000L;

    /**
     * Guards complete so the future is set at most once, whichever of the location callbacks or
     * onStopped arrives first.
     */
    public final AtomicBoolean completed = new AtomicBoolean(false);
    /**
     * Its token is passed to getCurrentLocation so onStopped can cancel the pending request.
     */
    public final CancellationTokenSource pendingFuture = new CancellationTokenSource();

    /**
     * Set by startWork before the request starts; complete skips setting a result while this is
     * still null.
     */
    public CallbackToFutureAdapter.Completer workCallback;

    public SingleLocationJob(Context ctx, WorkerParameters params) {
        super(ctx, params);
    }

    /* ---------------------------------------------------------------------
     * Lifecycle
     * --------------------------------------------------------------------- */

    public static void enqueue(Context ctx, int action, Data extras) {
        Data.Builder dataBuilder = new Data.Builder();
        // Action goes in first and extras are merged after it, so an "action" entry inside extras
        // overrides the action argument.
        dataBuilder.values.put(KEY_ACTION, action);

        if (extras != null) {
            dataBuilder.putAll(extras.values);
        }

        Data inputData = dataBuilder.build();

        OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(SingleLocationJob.class);
        // Expedited request with input data
        WorkSpec workSpec = builder.workSpec;
        // The expedited flag and the input are written straight onto the builder's WorkSpec before
        // build copies it into the request.
        workSpec.expedited = true;
        workSpec.outOfQuotaPolicy = 1;
        workSpec.input = inputData;

        WorkRequest request = builder.build();
        WorkManagerImpl workManager = WorkManagerImpl.getInstance(ctx);
        // Requests share a unique name per action value, for example "single-location:3" for
        // action 3.
        String uniqueWorkName = "single-location:" + action;
        List requests = CollectionsKt.listOf(request);
        new WorkContinuationImpl(workManager, uniqueWorkName, 1, requests).enqueue();
    }

    @Override
    public ListenableFuture getForegroundInfoAsync() {
        // The notification is built before the future is created, and the future resolves at once
        // with the foreground info.
        Notification notification = k_2.a(getApplicationContext());
        return CallbackToFutureAdapter.getFuture(completer -> {
            completer.set(new ForegroundInfo(9942_585, notification, 0));
            return "SingleLocationJob.getForegroundInfoAsync";
        });
    }

    @Override
    public void onStopped() {
        // Completing the token's task signals cancellation to getCurrentLocation; trySetResult
        // does not throw if the token was already cancelled.
        pendingFuture.token.task.trySetResult(null); // Cancel task
        // If a location result already completed the work, this is a no-op and the Success result
        // stands.
        complete(new ListenableWorker.Result.Failure());
    }

    @Override
    public ListenableFuture startWork() {
        return CallbackToFutureAdapter.getFuture(callback -> {
            // Stored before the request starts, because the SecurityException path can call
            // complete synchronously inside performLocationRequest.
            this.workCallback = callback;

            // We'll do the actual request in an async method and complete callback when done.
            performLocationRequest();

            // The returned string only labels the future for debugging; the real result arrives
            // later through the completer.
            int action = getInputData().getInt(KEY_ACTION, 0);
            return "[SingleLocationJob action=" + action + " workId=" + getId() + "]";
        });
    }

    /* ---------------------------------------------------------------------
     * Internal
     * --------------------------------------------------------------------- */

    @SuppressWarnings("MissingPermission")
    public final void performLocationRequest() {
        Data in = getInputData();

        int action = in.getInt(KEY_ACTION, 0);
        long fallbackMaxAgeMs = in.getLong(KEY_FALLBACK_MAX_AGE_MS, DEFAULT_FALLBACK_MAX_AGE_MS);

        int priority = in.getInt(KEY_PRIORITY, DEFAULT_PRIORITY);
        // These checks throw before any request is made if an input value is out of range.
        LocationRequestChecks.checkPriority(priority); // Validate priority
        int granularity = in.getInt(KEY_GRANULARITY, DEFAULT_GRANULARITY);
        LocationRequestChecks.checkGranularity(granularity); // Validate granularity
        long maxUpdateAgeMs = in.getLong(KEY_MAX_UPDATE_AGE_MS, DEFAULT_MAX_UPDATE_AGE_MS);
        Preconditions.checkArgument("maxUpdateAgeMillis must be greater than or equal to 0", maxUpdateAgeMs >= 0);
        long durationMillis = in.getLong(KEY_DURATION_MS, DEFAULT_DURATION_MS);
        Preconditions.checkArgument("durationMillis must be greater than 0", durationMillis > 0);
        CurrentLocationRequest currentLocationRequest = new CurrentLocationRequest(
                maxUpdateAgeMs,
                granularity,
                priority,
                durationMillis,
                false,
                0,
                new WorkSource(null),
                null
        );

        FusedLocationProviderClientImpl flpc = LocationServices.getFusedLocationProviderClient(getApplicationContext());

        try {
            Task task = flpc.getCurrentLocation(currentLocationRequest, this.pendingFuture.token);
            // Success runs on the main thread; a null fix from the provider goes to the fallback
            // instead of being emitted.
            task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, loc -> handleLocation(action, in, flpc, fallbackMaxAgeMs, (Location) loc));
            // Without an executor, Play Services Tasks also deliver this failure callback on the
            // main thread.
            task.addOnFailureListener(e -> onCurrentLocationError(flpc, action, fallbackMaxAgeMs, in, e));
        } catch (SecurityException e) {
            TSLog.logger.error(TSLog.error("SingleLocationJob SecurityException: " + e.getMessage()));
            fallbackToLastLocation(flpc, action, fallbackMaxAgeMs, in);
        }

    }

    public final void handleLocation(int action, Data in, FusedLocationProviderClient flpc, long fallbackMaxAgeMs, Location loc) {
        if (loc != null) {
            emitResult(action, loc, in);
        } else {
            fallbackToLastLocation(flpc, action, fallbackMaxAgeMs, in);
        }
    }

    public final void onCurrentLocationError(FusedLocationProviderClient flpc, int action, long fallbackMaxAgeMs, Data in, Exception e) {
        TSLog.logger.warn(TSLog.warn("SingleLocationJob: getCurrentLocation failure: " + e.getMessage()));
        fallbackToLastLocation(flpc, action, fallbackMaxAgeMs, in);
    }

    public final void fallbackToLastLocation(FusedLocationProviderClient flpc, int action, long fallbackMaxAgeMs, Data in) {
        // With fallback disabled, a failed or empty current-location request reports a null
        // location immediately without querying the last known one.
        if (fallbackMaxAgeMs <= 0) {
            TSLog.logger.warn(TSLog.warn("SingleLocationJob: fallback disabled; emitting null location"));
            emitResult(action, null, in);
            return;
        }

        try {
            Task last = ((FusedLocationProviderClientImpl) flpc).getLastLocation();
            last.addOnSuccessListener(TaskExecutors.MAIN_THREAD, result -> {
                Location loc2 = (Location) result;
                if (loc2 == null) {
                    TSLog.logger.warn(TSLog.warn("SingleLocationJob: getLastLocation null"));
                    emitResult(action, null, in);
                    return;
                }
                // Age is measured against wall-clock time; with the 60,000 ms default, a fix
                // 90,000 ms old is logged as "age=90s > 60s" and dropped, while one 30,000 ms old
                // is emitted.
                long age = System.currentTimeMillis() - loc2.getTime();
                if (age > fallbackMaxAgeMs) {
                    TSLog.logger.warn(TSLog.warn("SingleLocationJob: getLastLocation stale (age="
                            + (age / 1000) + "s > " + (fallbackMaxAgeMs / 1000) + "s)"));
                    emitResult(action, null, in);
                } else {
                    emitResult(action, loc2, in);
                }
            });
            last.addOnFailureListener(e -> onLastLocationError(action, in, e));
        } catch (SecurityException e) {
            TSLog.logger.error(TSLog.error("SingleLocationJob: getLastLocation SecurityException: " + e.getMessage()));
            emitResult(action, null, in);
        }
    }

    public final void onLastLocationError(int action, Data in, Exception e) {
        TSLog.logger.error(TSLog.error("SingleLocationJob: getLastLocation failure: " + e.getMessage()));
        emitResult(action, null, in);
    }

    public final void emitResult(int action, Location location, Data in) {
        SingleLocationResult evt = new SingleLocationResult(action, location, in);
        TSEventBus.get().emit("singleLocation", evt);

        // Success is reported even when location is null; the event carries the outcome, not the
        // work result.
        complete(new ListenableWorker.Result.Success());
    }

    public final void complete(ListenableWorker.Result result) {
        // For example, if onStopped wins first, a late location callback still emits its event but
        // the work result stays Failure.
        if (completed.compareAndSet(false, true)) {
            if (workCallback != null) {
                try {
                    // Errors from setting the result are swallowed so a completion failure cannot
                    // crash the callback thread.
                    workCallback.set(result);
                } catch (Throwable ignore) { }
            }
        }
    }
}
