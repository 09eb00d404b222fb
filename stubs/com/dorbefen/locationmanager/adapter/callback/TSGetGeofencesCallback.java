// Stand-in for the location library's TSGetGeofencesCallback callback interface.
package com.dorbefen.locationmanager.adapter.callback;

import com.dorbefen.locationmanager.geofence.TSGeofence;
import java.util.List;

public interface TSGetGeofencesCallback {
    void onSuccess(List<TSGeofence> geofences);

    void onFailure(String error);
}
