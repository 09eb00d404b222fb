// Stands in for WorkManager's WorkerWrapper: builds the worker, starts it and records its end state.
package work;

import Z0.t_2;
import Z0.v_2;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;

import i1.p_2;

import java.util.UUID;

public final class WorkerRunner implements Runnable {
    public final p_2 workSpec;
    /** Completes with whether the work needs a reschedule. */
    public final SettableFuture<Boolean> future = SettableFuture.create();
    private final WorkManagerCore core;
    private volatile v_2 worker;

    public WorkerRunner(WorkManagerCore core, p_2 workSpec) {
        this.core = core;
        this.workSpec = workSpec;
    }

    @Override
    public void run() {
        // States: 1 RUNNING, 2 SUCCEEDED, 3 FAILED; a work cancelled before it starts is not run.
        if (!core.database.setState(workSpec.a, 1)) {
            future.set(false);
            return;
        }
        try {
            worker = (v_2) Class.forName(workSpec.b).getConstructor(Context.class, WorkerParameters.class)
                    .newInstance(core.context, new WorkerParameters(UUID.fromString(workSpec.a), workSpec.e));
            ListenableFuture result = worker.startWork();
            result.addListener(() -> {
                Object value = null;
                try {
                    value = result.get();
                } catch (Exception ignored) {
                }
                finish(value instanceof t_2 ? 2 : 3);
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
        core.database.setState(workSpec.a, state);
        future.set(false);
    }
}
