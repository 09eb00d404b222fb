// Stand-in for the remote config SDK: its values, settings, custom signals and executor.
package config;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

public class RemoteConfig {
    public final Executor executor;
    public final Map<String, String> values = new HashMap<>();
    public final Map<String, String> customSignals = new HashMap<>();
    public long fetchTimeoutSeconds = 60;
    public long minimumFetchIntervalSeconds = 43200;

    public RemoteConfig(Executor executor) {
        this.executor = executor;
    }

    public Map<String, String> getAll() {
        return new HashMap<>(values);
    }
}
