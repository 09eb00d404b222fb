// Stands in for WorkManager's WorkerParameters.
package androidx.work;

import java.util.UUID;

/**
 * Only id and input data; WorkManager's class carries much more.
 */
public final class WorkerParameters {
    public final UUID id;
    public final Data data;

    public WorkerParameters(UUID id, Data data) {
        this.id = id;
        this.data = data;
    }
}
