package plugins;

import android.app.Activity;

import java.util.ArrayList;

// Stand-in for the UI engine's activity binding: the activity and its permission-result listeners.
public class ActivityBinding {
    public interface PermissionsListener {
        boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }

    public final Activity activity;
    private final ArrayList<PermissionsListener> listeners = new ArrayList<>();

    public ActivityBinding(embedding.HostActivity activity) {
        this.activity = activity;
        activity.binding = this;
    }

    public void addRequestPermissionsResultListener(PermissionsListener listener) {
        listeners.add(listener);
    }

    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (PermissionsListener listener : listeners) {
            // Stops at the first listener that returns true, where Flutter calls every listener
            // and ORs their results.
            if (listener.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
                return true;
            }
        }
        return false;
    }
}
