/*
 * Adapts the adapter's background-task callback to an IntCallback: the task id given to onStart is
 * forwarded to the wrapped callback.
 */
package com.dorbefen.locationmanager.kotlin;

import com.dorbefen.locationmanager.adapter.callback.TSBackgroundTaskCallback;

import callbacks.IntCallback;

public final class App$startBackgroundTask$1 implements TSBackgroundTaskCallback {
    final IntCallback $callback;

    public App$startBackgroundTask$1(IntCallback intCallback) {
        this.$callback = intCallback;
    }

    @Override // com.dorbefen.locationmanager.adapter.callback.TSBackgroundTaskCallback
    public void onStart(int i) {
        this.$callback.invoke(i);
    }

    /**
     * Cancellation is not forwarded, so the IntCallback hears only about started tasks.
     */
    @Override // com.dorbefen.locationmanager.adapter.callback.TSBackgroundTaskCallback
    public void onCancel(int i) {
    }
}
