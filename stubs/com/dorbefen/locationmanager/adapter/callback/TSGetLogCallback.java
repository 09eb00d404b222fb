// Stand-in for the location library's TSGetLogCallback callback interface.
package com.dorbefen.locationmanager.adapter.callback;

public interface TSGetLogCallback {
    void onSuccess(String log);

    void onFailure(String error);
}
