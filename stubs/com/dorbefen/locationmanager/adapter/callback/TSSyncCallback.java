// Stand-in for the location library's TSSyncCallback callback interface.
package com.dorbefen.locationmanager.adapter.callback;

import com.dorbefen.locationmanager.data.LocationModel;
import java.util.List;

public interface TSSyncCallback {
    void onSuccess(List<? extends LocationModel> records);

    void onFailure(String error);
}
