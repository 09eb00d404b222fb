// Stand-in for the location library's TSLocationCallback callback interface.
package com.dorbefen.locationmanager.adapter.callback;

import com.dorbefen.locationmanager.data.LocationModel;

public interface TSLocationCallback {
    void onLocation(LocationModel location);

    void onError(Integer error);
}
