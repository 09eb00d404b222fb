// Stands in for WorkManager's WorkContinuationImpl for unique work.
package a1;

import Z0.y_2;

import android.database.DatabaseUtils;

import app.bridge.DispatchTask;

import data.Container;
import data.WorkId;

import i1.p_2;

import java.util.List;

import support.WorkExtras;

import work.StartToken;

public final class o_2 {
    private final r_2 workManager;
    private final String name;
    private final int policy;
    private final List requests;

    public o_2(r_2 workManager, String name, int policy, List requests) {
        this.workManager = workManager;
        this.name = name;
        this.policy = policy;
        this.requests = requests;
    }

    /** Enqueues per ExistingWorkPolicy: REPLACE (0) cancels pending work of the name, KEEP (1) drops the new one if any is pending, APPEND (2) adds it beside them. */
    public void A() {
        if (policy == 1 && DatabaseUtils.longForQuery(workManager.database.db,
                "SELECT COUNT(*) FROM workspec WHERE state NOT IN (2, 3, 5) AND id IN (SELECT work_spec_id FROM workname WHERE name=?)",
                new String[]{name}) > 0) {
            return;
        }
        if (policy == 0) {
            new DispatchTask(workManager.database, name, workManager, 21).run();
        }
        for (Object request : requests) {
            p_2 spec = ((y_2) request).a;
            workManager.specs.put(spec.a, spec);
            workManager.database.add(spec.a, spec.b, name);
            workManager.executor.execute(new DispatchTask(new Container(workManager.processor, null),
                    new StartToken(new WorkId(spec.a)), new WorkExtras(), 15));
        }
    }
}
