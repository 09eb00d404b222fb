package embedding;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import plugins.ActivityAware;
import plugins.ActivityBinding;
import plugins.GeneratedPluginRegistrant;
import plugins.Plugin;
import plugins.PluginBinding;

// Stand-in for the UI engine's host activity type: attaches the app's plug-ins while it lives and
// hands permission results to their binding.
public class HostActivity extends Activity {
    public plugins.ActivityBinding binding;
    /** The app's plug-ins, from its registrant, attached to the engine on create. */
    public final List<Plugin> plugins = new ArrayList<>();
    private PluginBinding engineBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        engineBinding = new PluginBinding(getApplicationContext());
        ActivityBinding activityBinding = new ActivityBinding(this);
        for (Plugin plugin : GeneratedPluginRegistrant.plugins()) {
            plugins.add(plugin);
            plugin.onAttachedToEngine(engineBinding);
            if (plugin instanceof ActivityAware) {
                ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Plug-ins are only detached from the engine, never from the activity, unlike Flutter.
        for (Plugin plugin : plugins) {
            plugin.onDetachedFromEngine(engineBinding);
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (binding != null) {
            binding.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
