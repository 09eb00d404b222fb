// Stands in for WorkManager's WorkContinuationImpl for unique work.
package androidx.work.impl;

import android.database.DatabaseUtils;
import android.util.Pair;

import androidx.work.WorkRequest;
import androidx.work.impl.model.WorkSpec;

import app.bridge.DispatchTask;

import data.WorkId;

import java.util.List;

import support.WorkExtras;

import work.StartToken;

public final class WorkContinuationImpl {
    private final WorkManagerImpl workManager;
    private final String name;
    private final int policy;
    private final List requests;

    public WorkContinuationImpl(WorkManagerImpl workManager, String name, int policy, List requests) {
        this.workManager = workManager;
        this.name = name;
        this.policy = policy;
        this.requests = requests;
    }

    /** Enqueues per ExistingWorkPolicy: REPLACE (0) cancels pending work of the name, KEEP (1) drops the new one if any is pending, APPEND (2) adds it beside them. */
    public void enqueue() {
        if (policy == 1 && DatabaseUtils.longForQuery(workManager.database.db,
                "SELECT COUNT(*) FROM workspec WHERE state NOT IN (2, 3, 5) AND id IN (SELECT work_spec_id FROM workname WHERE name=?)",
                new String[]{name}) > 0) {
            return;
        }
        if (policy == 0) {
            new DispatchTask(workManager.database, name, workManager, 21).run();
        }
        // This enqueue runs at once and returns nothing, unlike WorkManager's background enqueue,
        // which returns an Operation; APPEND here adds no dependency on pending work, which
        // WorkManager does add.
        for (Object request : requests) {
            WorkSpec spec = ((WorkRequest) request).workSpec;
            workManager.specs.put(spec.id, spec);
            workManager.database.add(spec.id, spec.workerClassName, name);
            workManager.executor.execute(new DispatchTask(new Pair(workManager.processor, null),
                    new StartToken(new WorkId(spec.id)), new WorkExtras(), 15));
        }
    }
}
