// Stands in for androidx.concurrent's CallbackToFutureAdapter.getFuture.
package com.google.android.gms.internal.measurement;

import com.google.common.util.concurrent.ListenableFuture;

import futures.FutureCompleter;

public final class h2_2 {
    public interface Resolver {
        Object attachCompleter(FutureCompleter completer) throws Exception;
    }

    public static ListenableFuture l(Resolver resolver) {
        FutureCompleter completer = new FutureCompleter();
        try {
            resolver.attachCompleter(completer);
        } catch (Exception e) {
            completer.setException(e);
        }
        return completer.future;
    }
}
