/*
 * Completes a suspended bulk delete: success resumes with Unit, and failure resumes with a
 * RuntimeException.
 */
package com.dorbefen.locationmanager.kotlin;

import kotlinx.coroutines.CancellableContinuation;

import com.dorbefen.locationmanager.adapter.callback.TSCallback;

import kotlin.Unit;

import kotlin.ResultKt;

public final class DataStore$destroyAllAsync$2$1 implements TSCallback {
    final CancellableContinuation $cont;

    public DataStore$destroyAllAsync$2$1(CancellableContinuation cancellableContinuation) {
        this.$cont = cancellableContinuation;
    }

    @Override // com.dorbefen.locationmanager.adapter.callback.TSCallback
    public void onSuccess() {
        CancellableContinuation cancellableContinuation = this.$cont;
        cancellableContinuation.resumeWith(Unit.INSTANCE);
    }

    @Override // com.dorbefen.locationmanager.adapter.callback.TSCallback
    public void onFailure(String str) {
        CancellableContinuation cancellableContinuation = this.$cont;
        if (str == null) {
            // A null message from the adapter is replaced, so the exception never has a null
            // message. createFailure wraps it so that resumeWith treats it as an error and the
            // awaiting call throws.
            str = "destroyLocations failed";
        }
        cancellableContinuation.resumeWith(ResultKt.createFailure(new RuntimeException(str)));
    }
}
