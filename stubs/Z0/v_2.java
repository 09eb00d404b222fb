// Stands in for WorkManager's ListenableWorker.
package Z0;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.UUID;

public abstract class v_2 {
    private final Context context;
    private final WorkerParameters params;

    public v_2(Context context, WorkerParameters params) {
        this.context = context.getApplicationContext();
        this.params = params;
    }

    public final Context getApplicationContext() {
        return context;
    }

    public final j getInputData() {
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

    public final void stop() {
        onStopped();
    }
}
