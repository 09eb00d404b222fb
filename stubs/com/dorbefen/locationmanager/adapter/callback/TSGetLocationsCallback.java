// Stand-in for the location library's TSGetLocationsCallback callback interface.
package com.dorbefen.locationmanager.adapter.callback;

import com.dorbefen.locationmanager.data.LocationModel;
import java.util.List;

public interface TSGetLocationsCallback {
    void onSuccess(List<? extends LocationModel> records);

    void onFailure(Integer error);
}
