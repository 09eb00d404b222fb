package com.dorbefen.locationmanager.kotlin;

import kotlinx.coroutines.CancellableContinuation;

import com.dorbefen.locationmanager.adapter.callback.TSRequestPermissionCallback;

/**
 * Success and failure both resume with a mapped status, so the awaiting coroutine never receives
 * an exception from this callback.
 */
public final class Authorization$requestPermission$2$1 implements TSRequestPermissionCallback {
    final CancellableContinuation $cont;

    public Authorization$requestPermission$2$1(CancellableContinuation cancellableContinuation) {
        this.$cont = cancellableContinuation;
    }

    @Override
    public void onFailure(int status) {
        // The failure code goes through the same mapping as a success code.
        this.$cont.resumeWith(PermissionStatus.Companion.fromValue(status));
    }

    @Override
    public void onSuccess(int status) {
        this.$cont.resumeWith(PermissionStatus.Companion.fromValue(status));
    }
}
