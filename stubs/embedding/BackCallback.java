package embedding;

import android.window.OnBackInvokedCallback;

// Stand-in for the UI engine's back callback: an OnBackInvokedCallback.
public interface BackCallback extends OnBackInvokedCallback {
}
