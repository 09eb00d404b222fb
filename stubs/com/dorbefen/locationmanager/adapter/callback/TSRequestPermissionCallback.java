// Stand-in for the location library's TSRequestPermissionCallback callback interface.
package com.dorbefen.locationmanager.adapter.callback;

public interface TSRequestPermissionCallback {
    void onSuccess(int status);

    void onFailure(int status);
}
