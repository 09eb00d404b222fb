// Stand-in for the location library's TSGeofenceExistsCallback callback interface.
package com.dorbefen.locationmanager.adapter.callback;

public interface TSGeofenceExistsCallback {
    void onResult(boolean exists);
}
