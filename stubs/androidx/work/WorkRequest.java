// Stands in for WorkManager's WorkRequest.
package androidx.work;

import androidx.work.impl.model.WorkSpec;

public final class WorkRequest {
    public final WorkSpec workSpec;

    public WorkRequest(WorkSpec workSpec) {
        this.workSpec = workSpec;
    }
}
