/*
 * Completes a suspended insert by resuming with the uuid string the adapter reports for the new
 * record, or with a RuntimeException when it reports a failure.
 */
package com.dorbefen.locationmanager.kotlin;

import kotlinx.coroutines.CancellableContinuation;

import com.dorbefen.locationmanager.adapter.callback.TSInsertLocationCallback;

import kotlin.ResultKt;

import kotlin.jvm.internal.Intrinsics;

public final class DataStore$insert$2$1 implements TSInsertLocationCallback {
    final CancellableContinuation $cont;

    public DataStore$insert$2$1(CancellableContinuation cancellableContinuation) {
        this.$cont = cancellableContinuation;
    }

    @Override // com.dorbefen.locationmanager.adapter.callback.TSInsertLocationCallback
    public void onSuccess(String str) {
        // A null uuid fails this check with an exception thrown to the adapter's caller before the
        // continuation is resumed.
        Intrinsics.checkNotNullParameter(str, "uuid");
        CancellableContinuation cancellableContinuation = this.$cont;
        cancellableContinuation.resumeWith(str);
    }

    @Override // com.dorbefen.locationmanager.adapter.callback.TSInsertLocationCallback
    public void onFailure(String str) {
        CancellableContinuation cancellableContinuation = this.$cont;
        if (str == null) {
            // A null failure text becomes a fixed message, and createFailure makes the awaiting
            // insert throw it.
            str = "insertLocation failed";
        }
        cancellableContinuation.resumeWith(ResultKt.createFailure(new RuntimeException(str)));
    }
}
