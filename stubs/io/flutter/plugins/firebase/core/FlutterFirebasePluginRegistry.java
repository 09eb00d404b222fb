// Stand-in for the core engine plug-in's registry: each registered plug-in's constants for an app.
package io.flutter.plugins.firebase.core;

import core.AppInstance;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import tasks.TaskCompletion;

public final class FlutterFirebasePluginRegistry {
    public static final Map<String, Function<AppInstance, Object>> plugins = new HashMap<>();

    public static TaskCompletion getPluginConstantsForFirebaseApp(AppInstance app) {
        TaskCompletion task = new TaskCompletion();
        Map<String, Object> constants = new HashMap<>();
        synchronized (plugins) {
            for (Map.Entry<String, Function<AppInstance, Object>> plugin : plugins.entrySet()) {
                constants.put(plugin.getKey(), plugin.getValue().apply(app));
            }
        }
        // Completes before returning, where the real registry gathers constants on a background
        // thread.
        task.setResult(constants);
        return task;
    }
}
