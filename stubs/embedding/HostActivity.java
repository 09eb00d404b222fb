package embedding;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import plugins.ActivityAware;
import plugins.ActivityBinding;
import plugins.GeneratedPluginRegistrant;

// Stand-in for the UI engine's host activity type: attaches the app's plug-ins while it lives and
// hands permission results to their binding.
public class HostActivity extends Activity {
    public plugins.ActivityBinding binding;
    /** The app's plug-ins, from its registrant, attached to the engine on create. */
    public final List<e6.b_2> plugins = new ArrayList<>();
    private e6.a_2 engineBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        engineBinding = new e6.a_2(getApplicationContext());
        ActivityBinding activityBinding = new ActivityBinding(this);
        for (e6.b_2 plugin : GeneratedPluginRegistrant.plugins()) {
            plugins.add(plugin);
            plugin.onAttachedToEngine(engineBinding);
            if (plugin instanceof ActivityAware) {
                ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
            }
        }
    }

    @Override
    protected void onDestroy() {
        for (e6.b_2 plugin : plugins) {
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
