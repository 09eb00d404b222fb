// Stands in for WorkManager's Processor: runs started work and reports its end to listeners.
package work;

import app.bridge.DispatchTask;

import futures.FutureHolder;

import androidx.work.impl.model.WorkSpec;

import java.util.ArrayList;
import java.util.HashMap;

public final class WorkProcessor {
    public static final String TAG = "WM-Processor";
    public final Object lock = new Object();
    public final ArrayList<CompletionListener> listeners = new ArrayList<>();
    private final HashMap<String, WorkerRunner> workers = new HashMap<>();
    private final WorkManagerCore core;

    public WorkProcessor(WorkManagerCore core) {
        this.core = core;
    }

    public WorkerRunner getWorker(String id) {
        synchronized (lock) {
            return workers.get(id);
        }
    }

    public WorkerRunner removeWorker(String id) {
        synchronized (lock) {
            return workers.remove(id);
        }
    }

    /**
     * The extras argument is ignored here, whereas WorkManager's Processor passes runtime extras
     * on to the worker's parameters.
     */
    public boolean startWork(StartToken token, support.WorkExtras extras) {
        String id = token.id.workSpecId;
        WorkerRunner runner;
        synchronized (lock) {
            WorkSpec spec = core.specs.get(id);
            if (spec == null || workers.containsKey(id)) {
                return false;
            }
            runner = new WorkerRunner(core, spec);
            workers.put(id, runner);
        }
        runner.future.addListener(new DispatchTask(this, new FutureHolder(runner.future), runner, 14), core.executor);
        core.executor.execute(runner);
        return true;
    }
}
