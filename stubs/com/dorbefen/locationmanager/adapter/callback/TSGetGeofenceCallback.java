// Stand-in for the location library's TSGetGeofenceCallback callback interface.
package com.dorbefen.locationmanager.adapter.callback;

import com.dorbefen.locationmanager.geofence.TSGeofence;

public interface TSGetGeofenceCallback {
    void onSuccess(TSGeofence geofence);

    void onFailure(String error);
}
