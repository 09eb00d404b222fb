package plugins;

import android.content.Context;

// Stand-in for the UI engine's plug-in binding: what a plug-in is given when attached.
public class PluginBinding {
    public final Context context;

    public PluginBinding(Context context) {
        this.context = context;
    }
}
