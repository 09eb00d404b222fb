/*
 * Resumes a suspended temporary-full-accuracy request with an AccuracyAuthorization decoded from
 * the adapter's integer code.
 */
package com.dorbefen.locationmanager.kotlin;

import kotlinx.coroutines.CancellableContinuation;

import com.dorbefen.locationmanager.adapter.callback.TSRequestPermissionCallback;

public final class Authorization$requestTemporaryFullAccuracy$2$1 implements TSRequestPermissionCallback {
    final CancellableContinuation $cont;

    public Authorization$requestTemporaryFullAccuracy$2$1(CancellableContinuation cancellableContinuation) {
        this.$cont = cancellableContinuation;
    }

    @Override // com.dorbefen.locationmanager.adapter.callback.TSRequestPermissionCallback
    public void onFailure(int i) {
        CancellableContinuation cancellableContinuation = this.$cont;
        // As in onSuccess, the code is decoded rather than turned into an exception, so a failure
        // still yields a value; for instance, code 1 resumes the caller with REDUCED.
        cancellableContinuation.resumeWith(AccuracyAuthorization.Companion.fromValue(i));
    }

    @Override // com.dorbefen.locationmanager.adapter.callback.TSRequestPermissionCallback
    public void onSuccess(int i) {
        CancellableContinuation cancellableContinuation = this.$cont;
        cancellableContinuation.resumeWith(AccuracyAuthorization.Companion.fromValue(i));
    }
}
