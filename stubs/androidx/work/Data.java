// Stands in for WorkManager's Data (immutable key/value input) and its Builder.
package androidx.work;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Data {
    public final Map values;

    public Data(Map values) {
        this.values = Collections.unmodifiableMap(new HashMap(values));
    }

    public int getInt(String key, int defaultValue) {
        Object v = values.get(key);
        return v instanceof Integer ? (Integer) v : defaultValue;
    }

    public long getLong(String key, long defaultValue) {
        Object v = values.get(key);
        return v instanceof Long ? (Long) v : defaultValue;
    }

    public static final class Builder {
        public final LinkedHashMap values = new LinkedHashMap();

        /**
         * Returns void and takes any value type; WorkManager's returns the Builder and rejects
         * unsupported types.
         */
        public void putAll(Map values) {
            this.values.putAll(values);
        }

        public Data build() {
            return new Data(values);
        }
    }
}
