// Stands in for WorkManager's WorkSpec.
package androidx.work.impl.model;

import androidx.work.Data;

import java.util.HashMap;

public final class WorkSpec {
    public final String id;
    public final String workerClassName;
    public Data input = new Data(new HashMap());
    public boolean expedited;
    /**
     * An int here; WorkManager uses an OutOfQuotaPolicy enum.
     */
    public int outOfQuotaPolicy;

    public WorkSpec(String id, String workerClassName) {
        this.id = id;
        this.workerClassName = workerClassName;
    }
}
