// Stands in for WorkManager's WorkerWrapper: builds the worker, starts it and records its end state.
package work;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;
import androidx.work.impl.model.WorkSpec;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;

import java.util.UUID;

public final class WorkerRunner implements Runnable {
    public final WorkSpec workSpec;
    /** Completes with whether the work needs a reschedule. */
    public final SettableFuture<Boolean> future = SettableFuture.create();
    private final WorkManagerCore core;
    private volatile ListenableWorker worker;

    public WorkerRunner(WorkManagerCore core, WorkSpec workSpec) {
        this.core = core;
        this.workSpec = workSpec;
    }

    @Override
    public void run() {
        // States: 1 RUNNING, 2 SUCCEEDED, 3 FAILED; a work cancelled before it starts is not run.
        if (!core.database.setState(workSpec.id, 1)) {
            future.set(false);
            return;
        }
        try {
            worker = (ListenableWorker) Class.forName(workSpec.workerClassName).getConstructor(Context.class, WorkerParameters.class)
                    .newInstance(core.context, new WorkerParameters(UUID.fromString(workSpec.id), workSpec.input));
            ListenableFuture result = worker.startWork();
            result.addListener(() -> {
                Object value = null;
                try {
                    value = result.get();
                } catch (Exception ignored) {
                }
                // A Retry result counts as failed, and the future always gets false, whereas
                // WorkManager re-enqueues retried work and reports that it needs a reschedule.
                finish(value instanceof ListenableWorker.Result.Success ? 2 : 3);
            }, Runnable::run);
        } catch (Exception e) {
            finish(3);
        }
    }

    /** Stops a cancelled work's worker. */
    public void interrupt() {
        if (worker != null) {
            worker.stop();
        }
        future.set(false);
    }

    private void finish(int state) {
        core.database.setState(workSpec.id, state);
        future.set(false);
    }
}
