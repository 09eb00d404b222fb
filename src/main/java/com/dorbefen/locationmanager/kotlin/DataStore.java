/*
 * Gives suspending and direct access to the locations the adapter stores: listing, inserting,
 * syncing, deleting and counting records. Each suspending method creates a cancellable
 * continuation, passes it to a callback object that the adapter later calls, and returns either
 * the result or the suspended marker. The plain methods call the adapter directly and return
 * without waiting for any outcome.
 */
package com.dorbefen.locationmanager.kotlin;

import kotlinx.coroutines.CancellableContinuationImpl;

import android.content.Context;

import kotlin.coroutines.intrinsics.IntrinsicsKt;
import com.dorbefen.locationmanager.adapter.BackgroundGeolocation;

import kotlin.Unit;

import java.util.List;
import java.util.Map;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

public final class DataStore {
    private final Context context;

    public DataStore(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }

    private final BackgroundGeolocation getAdapter() {
        return BackgroundGeolocation.getInstance(this.context);
    }

    public final Object all(Continuation<? super List<? extends Map<String, ? extends Object>>> continuation) {
        CancellableContinuationImpl cancellable = new CancellableContinuationImpl(IntrinsicsKt.intercepted(continuation), 1);
        // Must come before the callback is handed out, so that cancelling the caller's job also
        // cancels this wait.
        cancellable.initCancellability();
        getAdapter().getLocations(new DataStore$all$2$1(cancellable));
        return cancellable.getResult();
    }

    public final void destroy(String uuid) {
        Intrinsics.checkNotNullParameter(uuid, "uuid");
        // Deletes without a callback, so neither success nor failure reaches the caller;
        // destroyAll below behaves the same way.
        getAdapter().destroyLocation(uuid);
    }

    public final void destroyAll() {
        getAdapter().destroyLocations();
    }

    public final Object destroyAllAsync(Continuation<? super Unit> continuation) {
        CancellableContinuationImpl cancellable = new CancellableContinuationImpl(IntrinsicsKt.intercepted(continuation), 1);
        cancellable.initCancellability();
        getAdapter().destroyLocations(new DataStore$destroyAllAsync$2$1(cancellable));
        Object result = cancellable.getResult();
        // The suspended marker must be passed up unchanged so the caller waits. An immediate value
        // is replaced by Unit.
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return Unit.INSTANCE;
    }

    public final int getCount() {
        return getAdapter().getCount();
    }

    public final Object insert(Map<String, ? extends Object> map, Continuation<? super String> continuation) {
        CancellableContinuationImpl cancellable = new CancellableContinuationImpl(IntrinsicsKt.intercepted(continuation), 1);
        cancellable.initCancellability();
        // The map is converted to a JSONObject before insertion, and the coroutine resumes with
        // the uuid the adapter reports.
        getAdapter().insertLocation(new JSONObject(map), new DataStore$insert$2$1(cancellable));
        return cancellable.getResult();
    }

    public final Object sync(Continuation<? super List<? extends Map<String, ? extends Object>>> continuation) {
        CancellableContinuationImpl cancellable = new CancellableContinuationImpl(IntrinsicsKt.intercepted(continuation), 1);
        cancellable.initCancellability();
        // Resumes with the synced records as a list of field maps, or throws a RuntimeException if
        // the adapter reports a failure.
        getAdapter().sync(new DataStore$sync$2$1(cancellable));
        return cancellable.getResult();
    }
}
