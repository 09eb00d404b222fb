package embedding;

import android.app.Activity;

// Stand-in for the UI engine's host activity type: hands permission results to its plug-ins' binding.
public class HostActivity extends Activity {
    public plugins.ActivityBinding binding;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (binding != null) {
            binding.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
