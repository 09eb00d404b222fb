// Stands in for WorkManager's OneTimeWorkRequest.Builder.
package R4;

import Z0.y_2;

import i1.p_2;

import java.util.UUID;

public final class g_2 {
    public final p_2 c;

    public g_2(Class workerClass) {
        c = new p_2(UUID.randomUUID().toString(), workerClass.getName());
    }

    public y_2 k() {
        return new y_2(c);
    }
}
