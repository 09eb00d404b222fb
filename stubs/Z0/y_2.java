// Stands in for WorkManager's WorkRequest.
package Z0;

import i1.p_2;

public final class y_2 {
    public final p_2 a;

    public y_2(p_2 spec) {
        a = spec;
    }
}
