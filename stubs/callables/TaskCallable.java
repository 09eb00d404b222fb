// Stand-in for the remote config SDK's task body that sets custom signals; a null value removes that signal.
package callables;

import config.CustomParams;
import config.RemoteConfig;
import java.util.Map;
import java.util.concurrent.Callable;

public class TaskCallable implements Callable<Object> {
    private final RemoteConfig config;
    private final CustomParams params;

    public TaskCallable(RemoteConfig config, int kind, CustomParams params) {
        this.config = config;
        this.params = params;
    }

    @Override
    public Object call() {
        synchronized (config.customSignals) {
            for (Map.Entry<String, String> signal : params.values.entrySet()) {
                if (signal.getValue() == null) {
                    config.customSignals.remove(signal.getKey());
                } else {
                    config.customSignals.put(signal.getKey(), signal.getValue());
                }
            }
        }
        return null;
    }
}
