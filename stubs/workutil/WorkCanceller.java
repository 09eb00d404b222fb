// Stands in for WorkManager's CancelWorkRunnable.
package workutil;

import work.WorkManagerCore;
import work.WorkerRunner;

public final class WorkCanceller {
    public static void cancel(WorkManagerCore core, String id) {
        // Dependent work is left alone here, unlike WorkManager, which cancels it too.
        core.database.setState(id, 5);
        WorkerRunner runner = core.processor.getWorker(id);
        if (runner != null) {
            runner.interrupt();
        }
    }
}
