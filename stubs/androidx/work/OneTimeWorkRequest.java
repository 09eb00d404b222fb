// Stands in for WorkManager's OneTimeWorkRequest.Builder.
package androidx.work;

import androidx.work.impl.model.WorkSpec;

import java.util.UUID;

public final class OneTimeWorkRequest {
    public static final class Builder {
        public final WorkSpec workSpec;

        public Builder(Class workerClass) {
            workSpec = new WorkSpec(UUID.randomUUID().toString(), workerClass.getName());
        }

        /**
         * Gives a plain WorkRequest, not a OneTimeWorkRequest.
         */
        public WorkRequest build() {
            return new WorkRequest(workSpec);
        }
    }
}
