// Stand-in for the location library's TSInsertLocationCallback callback interface.
package com.dorbefen.locationmanager.adapter.callback;

public interface TSInsertLocationCallback {
    void onSuccess(String uuid);

    void onFailure(String error);
}
