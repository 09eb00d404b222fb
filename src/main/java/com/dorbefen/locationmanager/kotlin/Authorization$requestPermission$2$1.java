/*
 * Resumes a suspended permission request with a PermissionStatus decoded from the adapter's
 * integer code.
 */
package com.dorbefen.locationmanager.kotlin;

import kotlinx.coroutines.CancellableContinuation;

import com.dorbefen.locationmanager.adapter.callback.TSRequestPermissionCallback;

public final class Authorization$requestPermission$2$1 implements TSRequestPermissionCallback {
    final CancellableContinuation $cont;

    public Authorization$requestPermission$2$1(CancellableContinuation cancellableContinuation) {
        this.$cont = cancellableContinuation;
    }

    @Override // com.dorbefen.locationmanager.adapter.callback.TSRequestPermissionCallback
    public void onFailure(int i) {
        CancellableContinuation cancellableContinuation = this.$cont;
        // Failure resumes the coroutine normally rather than with an exception, so the awaiting
        // caller gets a status on both paths and never sees an exception from this callback.
        cancellableContinuation.resumeWith(PermissionStatus.Companion.fromValue(i));
    }

    @Override // com.dorbefen.locationmanager.adapter.callback.TSRequestPermissionCallback
    public void onSuccess(int i) {
        CancellableContinuation cancellableContinuation = this.$cont;
        cancellableContinuation.resumeWith(PermissionStatus.Companion.fromValue(i));
    }
}
