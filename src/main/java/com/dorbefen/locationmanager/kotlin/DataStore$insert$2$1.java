package com.dorbefen.locationmanager.kotlin;

import kotlinx.coroutines.CancellableContinuation;

import com.dorbefen.locationmanager.adapter.callback.TSInsertLocationCallback;

import kotlin.ResultKt;

import kotlin.jvm.internal.Intrinsics;

/**
 * Success resumes with the uuid. Failure resumes with a RuntimeException for the awaiting
 * coroutine.
 */
public final class DataStore$insert$2$1 implements TSInsertLocationCallback {
    final CancellableContinuation $cont;

    public DataStore$insert$2$1(CancellableContinuation cancellableContinuation) {
        this.$cont = cancellableContinuation;
    }

    @Override
    public void onSuccess(String uuid) {
        // A null uuid throws here before the continuation is resumed.
        Intrinsics.checkNotNullParameter(uuid, "uuid");
        this.$cont.resumeWith(uuid);
    }

    @Override
    public void onFailure(String error) {
        // A null message becomes "insertLocation failed", so the exception always has text.
        if (error == null) {
            error = "insertLocation failed";
        }
        this.$cont.resumeWith(ResultKt.createFailure(new RuntimeException(error)));
    }
}
