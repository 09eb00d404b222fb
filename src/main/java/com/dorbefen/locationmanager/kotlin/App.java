/*
 * Starts and stops background tasks through the adapter obtained from the stored Context, and
 * delivers each started task's id through an IntCallback.
 */
package com.dorbefen.locationmanager.kotlin;

import android.content.Context;

import com.dorbefen.locationmanager.adapter.BackgroundGeolocation;

import callbacks.IntCallback;

import kotlin.jvm.internal.Intrinsics;

public final class App {
    private final Context context;

    public App(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }

    private final BackgroundGeolocation getAdapter() {
        // Looked up on every call instead of kept in a field, so each call goes to whatever
        // instance getInstance returns for this context.
        return BackgroundGeolocation.getInstance(this.context);
    }

    public final void startBackgroundTask(IntCallback callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        getAdapter().startBackgroundTask(new App$startBackgroundTask$1(callback));
    }

    public final void stopBackgroundTask(int taskId) {
        getAdapter().stopBackgroundTask(taskId);
    }
}
