/*
 * Exposes location-permission state and turns the adapter's callback-based permission and accuracy
 * requests into suspending calls. Each suspending method builds a cancellable continuation, hands
 * it to a callback object that the adapter later invokes, and returns either a value that is
 * already available or the suspended marker. getState instead reads the provider state
 * synchronously and wraps it in a ProviderChangeEvent.
 */
package com.dorbefen.locationmanager.kotlin;

import kotlinx.coroutines.CancellableContinuationImpl;

import android.content.Context;

import kotlin.coroutines.intrinsics.IntrinsicsKt;
import com.dorbefen.locationmanager.adapter.BackgroundGeolocation;
import com.dorbefen.locationmanager.event.LocationProviderChangeEvent;
import com.dorbefen.locationmanager.kotlin.events.ProviderChangeEvent;

import kotlin.coroutines.Continuation;

import kotlin.jvm.internal.Intrinsics;

public final class Authorization {
    private final Context context;

    public Authorization(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }

    private final BackgroundGeolocation getAdapter() {
        return BackgroundGeolocation.getInstance(this.context);
    }

    public final ProviderChangeEvent getState() {
        LocationProviderChangeEvent providerState = getAdapter().getProviderState();
        // A null provider state from the adapter fails here with an exception instead of producing
        // an event.
        Intrinsics.checkNotNullExpressionValue(providerState, "getProviderState(...)");
        return new ProviderChangeEvent(providerState);
    }

    public final Object requestPermission(Continuation<? super PermissionStatus> continuation) {
        CancellableContinuationImpl cancellable = new CancellableContinuationImpl(IntrinsicsKt.intercepted(continuation), 1);
        // Must run before the continuation is handed to the adapter, so that cancelling the
        // caller's job also cancels this wait.
        cancellable.initCancellability();
        getAdapter().requestPermission(new Authorization$requestPermission$2$1(cancellable));
        // Returns COROUTINE_SUSPENDED if the callback has not fired yet, or the value directly if
        // the adapter called back before this line.
        return cancellable.getResult();
    }

    /**
     * purpose goes to the adapter unchanged. The result is FULL only for code 0 and REDUCED for any
     * other code.
     */
    public final Object requestTemporaryFullAccuracy(String purpose, Continuation<? super AccuracyAuthorization> continuation) {
        CancellableContinuationImpl cancellable = new CancellableContinuationImpl(IntrinsicsKt.intercepted(continuation), 1);
        cancellable.initCancellability();
        getAdapter().requestTemporaryFullAccuracy(purpose, new Authorization$requestTemporaryFullAccuracy$2$1(cancellable));
        return cancellable.getResult();
    }
}
