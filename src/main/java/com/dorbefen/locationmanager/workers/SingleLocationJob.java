package com.dorbefen.locationmanager.workers;

import H2.f_2;

import R4.g_2;

import S2.a_2;
import S2.l_2;
import S2.q;

import kotlin.collections.CollectionsKt;
import Z0.h_2;
import Z0.j;
import Z0.t_2;
import Z0.u_2;
import Z0.v_2;
import Z0.y_2;

import a1.o_2;
import a1.r_2;

import android.app.Notification;
import android.content.Context;
import android.location.Location;
import android.os.WorkSource;

import androidx.work.WorkerParameters;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import com.dorbefen.locationmanager.a.k_2;
import com.dorbefen.locationmanager.event.SingleLocationResult;
import com.dorbefen.locationmanager.logger.TSLog;
import com.dorbefen.locationmanager.util.TSEventBus;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import q2.E_2;

import com.google.common.util.concurrent.ListenableFuture;

/**
 * Background job that performs one location request (expedited),
 * then emits a {@link SingleLocationResult} event and completes.
 */
public class SingleLocationJob extends v_2 {

    // Input keys
    public static final String KEY_ACTION = "action";                      // int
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
     * Makes the work callback fire at most once, even when onStopped races a location result.
     */
    public final AtomicBoolean completed = new AtomicBoolean(false);
    public final a_2 pendingFuture = new a_2();

    public CallbackToFutureAdapter.Completer workCallback;

    public SingleLocationJob(Context ctx, WorkerParameters params) {
        super(ctx, params);
    }

    /* ---------------------------------------------------------------------
     * Lifecycle
     * --------------------------------------------------------------------- */

    public static void enqueue(Context ctx, int action, j extras) {
        h_2 dataBuilder = new h_2(0);
        ((LinkedHashMap) dataBuilder.b).put(KEY_ACTION, action);

        if (extras != null) {
            dataBuilder.w(extras.a);
        }

        j inputData = dataBuilder.o();

        g_2 builder = new g_2(SingleLocationJob.class);
        // Expedited request with input data
        i1.p_2 workSpec = (i1.p_2) builder.c;
        workSpec.q = true;
        workSpec.r = 1;
        workSpec.e = inputData;

        y_2 request = builder.k();
        r_2 workManager = r_2.B(ctx);
        // The unique name is per action value, so requests for different actions get separate
        // unique work.
        String uniqueWorkName = "single-location:" + action;
        List requests = CollectionsKt.listOf(request);
        new o_2(workManager, uniqueWorkName, 1, requests).A();
    }

    @Override
    public ListenableFuture getForegroundInfoAsync() {
        Notification notification = k_2.a(getApplicationContext());
        return CallbackToFutureAdapter.getFuture(completer -> {
            completer.set(new Z0.n_2(9942_585, notification, 0));
            return "SingleLocationJob.getForegroundInfoAsync";
        });
    }

    @Override
    public void onStopped() {
        ((q) pendingFuture.a.b).s(null); // Cancel task
        // Has no effect if a result already completed the job.
        complete(new Z0.r_2());
    }

    @Override
    public ListenableFuture startWork() {
        return CallbackToFutureAdapter.getFuture(callback -> {
            // Stored before the request starts so that a result arriving early finds the callback
            // set.
            this.workCallback = callback;

            // We'll do the actual request in an async method and complete callback when done.
            performLocationRequest();

            int action = getInputData().b(KEY_ACTION, 0);
            return "[SingleLocationJob action=" + action + " workId=" + getId() + "]";
        });
    }

    /* ---------------------------------------------------------------------
     * Internal
     * --------------------------------------------------------------------- */

    @SuppressWarnings("MissingPermission")
    public final void performLocationRequest() {
        j in = getInputData();

        int action = in.b(KEY_ACTION, 0);
        // Defaults to 60 s when the key is absent. A value of 0 or less disables the fallback.
        long fallbackMaxAgeMs = in.c(KEY_FALLBACK_MAX_AGE_MS, DEFAULT_FALLBACK_MAX_AGE_MS);

        int priority = in.b(KEY_PRIORITY, DEFAULT_PRIORITY);
        H2.n_2.c(priority); // Validate priority
        int granularity = in.b(KEY_GRANULARITY, DEFAULT_GRANULARITY);
        H2.n_2.d(granularity); // Validate granularity
        long maxUpdateAgeMs = in.c(KEY_MAX_UPDATE_AGE_MS, DEFAULT_MAX_UPDATE_AGE_MS);
        E_2.a("maxUpdateAgeMillis must be greater than or equal to 0", maxUpdateAgeMs >= 0);
        long durationMillis = in.c(KEY_DURATION_MS, DEFAULT_DURATION_MS);
        E_2.a("durationMillis must be greater than 0", durationMillis > 0);
        f_2 currentLocationRequest = new f_2(
                maxUpdateAgeMs,
                granularity,
                priority,
                durationMillis,
                false,
                0,
                new WorkSource(null),
                null
        );

        D2.c_2 flpc = H2.p_2.a(getApplicationContext());

        try {
            q task = flpc.f(currentLocationRequest, this.pendingFuture.a);
            // A successful call that yields no location is treated like a failure and falls back
            // to the last location.
            task.c(l_2.a, loc -> handleLocation(action, in, flpc, fallbackMaxAgeMs, (Location) loc));
            task.l(e -> onCurrentLocationError(flpc, action, fallbackMaxAgeMs, in, e));
        } catch (SecurityException e) {
            TSLog.logger.error(TSLog.error("SingleLocationJob SecurityException: " + e.getMessage()));
            fallbackToLastLocation(flpc, action, fallbackMaxAgeMs, in);
        }

    }

    public final void handleLocation(int action, j in, H2.h_2 flpc, long fallbackMaxAgeMs, Location loc) {
        if (loc != null) {
            emitResult(action, loc, in);
        } else {
            fallbackToLastLocation(flpc, action, fallbackMaxAgeMs, in);
        }
    }

    public final void onCurrentLocationError(H2.h_2 flpc, int action, long fallbackMaxAgeMs, j in, Exception e) {
        TSLog.logger.warn(TSLog.warn("SingleLocationJob: getCurrentLocation failure: " + e.getMessage()));
        fallbackToLastLocation(flpc, action, fallbackMaxAgeMs, in);
    }

    public final void fallbackToLastLocation(H2.h_2 flpc, int action, long fallbackMaxAgeMs, j in) {
        // Every branch from here ends in emitResult, so the job always completes.
        if (fallbackMaxAgeMs <= 0) {
            TSLog.logger.warn(TSLog.warn("SingleLocationJob: fallback disabled; emitting null location"));
            emitResult(action, null, in);
            return;
        }

        try {
            q last = ((D2.c_2) flpc).g();
            last.c(l_2.a, result -> {
                Location loc2 = (Location) result;
                if (loc2 == null) {
                    TSLog.logger.warn(TSLog.warn("SingleLocationJob: getLastLocation null"));
                    emitResult(action, null, in);
                    return;
                }
                // Age is measured against the wall clock. A 90,000 ms old fix with the 60,000 ms
                // default is stale and is logged as "age=90s > 60s". A fix time ahead of the clock
                // gives a negative age and counts as fresh.
                long age = System.currentTimeMillis() - loc2.getTime();
                if (age > fallbackMaxAgeMs) {
                    TSLog.logger.warn(TSLog.warn("SingleLocationJob: getLastLocation stale (age="
                            + (age / 1000) + "s > " + (fallbackMaxAgeMs / 1000) + "s)"));
                    emitResult(action, null, in);
                } else {
                    emitResult(action, loc2, in);
                }
            });
            last.l(e -> onLastLocationError(action, in, e));
        } catch (SecurityException e) {
            TSLog.logger.error(TSLog.error("SingleLocationJob: getLastLocation SecurityException: " + e.getMessage()));
            emitResult(action, null, in);
        }
    }

    public final void onLastLocationError(int action, j in, Exception e) {
        TSLog.logger.error(TSLog.error("SingleLocationJob: getLastLocation failure: " + e.getMessage()));
        emitResult(action, null, in);
    }

    public final void emitResult(int action, Location location, j in) {
        SingleLocationResult evt = new SingleLocationResult(action, location, in);
        TSEventBus.get().emit("singleLocation", evt);

        // Reported as success even when location is null. Consumers find the missing location in
        // the event.
        complete(new t_2());
    }

    public final void complete(u_2 result) {
        if (completed.compareAndSet(false, true)) {
            if (workCallback != null) {
                try {
                    // Exceptions from the callback are ignored, so completion never throws into
                    // location callbacks.
                    workCallback.set(result);
                } catch (Throwable ignore) { }
            }
        }
    }
}
