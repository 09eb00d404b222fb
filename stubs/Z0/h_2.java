// Stands in for WorkManager's Data.Builder.
package Z0;

import java.util.LinkedHashMap;
import java.util.Map;

public final class h_2 {
    public final LinkedHashMap b = new LinkedHashMap();

    public h_2(int unused) {
    }

    public void w(Map values) {
        b.putAll(values);
    }

    public j o() {
        return new j(b);
    }
}
