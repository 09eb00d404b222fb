package plugins;

// Stand-in for the UI engine's plug-in interface.
public interface Plugin {
    void onAttachedToEngine(PluginBinding binding);

    void onDetachedFromEngine(PluginBinding binding);
}
