// Stand-in for the location library's stored location record.
package com.dorbefen.locationmanager.data;

import org.json.JSONObject;

public class LocationModel {
    public final String uuid;
    public final Object json;

    public LocationModel(String uuid, JSONObject json) {
        this.uuid = uuid;
        this.json = json;
    }
}
