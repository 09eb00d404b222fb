// Stands in for WorkManager's WorkerParameters.
package androidx.work;

import Z0.j;

import java.util.UUID;

public final class WorkerParameters {
    public final UUID id;
    public final j data;

    public WorkerParameters(UUID id, j data) {
        this.id = id;
        this.data = data;
    }
}
