/*
 * Creates fresh plug-in instances on every call, always in the same order with BluetoothPlugin
 * first; Arrays.asList returns a fixed-size list.
 */
package plugins;

import java.util.Arrays;
import java.util.List;

/** The app's plug-ins, as the engine's tooling lists them; the engine's activity attaches each when it starts. */
public final class GeneratedPluginRegistrant {
    public static List<Plugin> plugins() {
        return Arrays.asList(new app.bridge.BluetoothPlugin(), new plugin.EnginePlugin());
    }
}
