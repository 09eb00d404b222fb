// Stands in for WorkManager's ListenableWorker and its Result.
package androidx.work;

import android.content.Context;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.UUID;

public abstract class ListenableWorker {
    private final Context context;
    private final WorkerParameters params;

    public ListenableWorker(Context context, WorkerParameters params) {
        this.context = context.getApplicationContext();
        this.params = params;
    }

    public final Context getApplicationContext() {
        return context;
    }

    public final Data getInputData() {
        return params.data;
    }

    public final UUID getId() {
        return params.id;
    }

    public abstract ListenableFuture startWork();

    public ListenableFuture getForegroundInfoAsync() {
        return Futures.immediateFailedFuture(new IllegalStateException("No foreground info"));
    }

    public void onStopped() {
    }

    /**
     * Only calls onStopped; WorkManager's also marks the worker stopped, which isStopped then
     * reports.
     */
    public final void stop() {
        onStopped();
    }

    public abstract static class Result {
        public static final class Success extends Result {
        }

        public static final class Failure extends Result {
        }
    }
}
