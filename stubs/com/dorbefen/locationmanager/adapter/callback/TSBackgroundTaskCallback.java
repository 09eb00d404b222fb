// Stand-in for the location library's TSBackgroundTaskCallback callback interface.
package com.dorbefen.locationmanager.adapter.callback;

public interface TSBackgroundTaskCallback {
    void onStart(int taskId);

    void onCancel(int taskId);
}
