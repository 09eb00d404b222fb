package com.dorbefen.locationmanager.kotlin;

import kotlinx.coroutines.CancellableContinuation;

import com.dorbefen.locationmanager.adapter.callback.TSCallback;

import kotlin.Unit;

import kotlin.ResultKt;

/**
 * Success resumes with Unit. Failure resumes with a RuntimeException, so the awaiting coroutine
 * throws.
 */
public final class DataStore$destroyAllAsync$2$1 implements TSCallback {
    final CancellableContinuation $cont;

    public DataStore$destroyAllAsync$2$1(CancellableContinuation cancellableContinuation) {
        this.$cont = cancellableContinuation;
    }

    @Override
    public void onSuccess() {
        this.$cont.resumeWith(Unit.INSTANCE);
    }

    @Override
    public void onFailure(String error) {
        // A null message is replaced so the exception always has readable text.
        if (error == null) {
            error = "destroyLocations failed";
        }
        this.$cont.resumeWith(ResultKt.createFailure(new RuntimeException(error)));
    }
}
