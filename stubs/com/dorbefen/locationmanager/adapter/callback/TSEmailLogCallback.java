// Stand-in for the location library's TSEmailLogCallback callback interface.
package com.dorbefen.locationmanager.adapter.callback;

public interface TSEmailLogCallback {
    void onSuccess();

    void onFailure(String error);
}
