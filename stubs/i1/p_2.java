// Stands in for WorkManager's WorkSpec.
package i1;

import Z0.j;

import java.util.HashMap;

public final class p_2 {
    public final String a;
    public final String b;
    public j e = new j(new HashMap());
    public boolean q;
    public int r;

    public p_2(String id, String workerClassName) {
        a = id;
        b = workerClassName;
    }
}
