// Stands in for WorkManager's Data (immutable key/value input).
package Z0;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class j {
    public final Map a;

    public j(Map values) {
        a = Collections.unmodifiableMap(new HashMap(values));
    }

    public int b(String key, int defaultValue) {
        Object v = a.get(key);
        return v instanceof Integer ? (Integer) v : defaultValue;
    }

    public long c(String key, long defaultValue) {
        Object v = a.get(key);
        return v instanceof Long ? (Long) v : defaultValue;
    }
}
