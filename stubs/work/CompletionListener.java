// Stands in for WorkManager's ExecutionListener.
package work;

import data.WorkId;

public interface CompletionListener {
    void onExecuted(WorkId id, boolean needsReschedule);
}
