// Stand-in for the location library's TSCallback callback interface.
package com.dorbefen.locationmanager.adapter.callback;

public interface TSCallback {
    void onSuccess();

    void onFailure(String error);
}
