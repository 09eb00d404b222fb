/*
 * Plugin whose engine attach and detach callbacks are both empty, so attaching or detaching it has
 * no effect here.
 */
package plugin;

import plugins.Plugin;
import plugins.PluginBinding;

public class EnginePlugin implements Plugin {
    @Override
    public final void onAttachedToEngine(PluginBinding binding) {
    }

    @Override
    public final void onDetachedFromEngine(PluginBinding binding) {
    }
}
