// Stand-in for the location library's request to open a device settings screen.
package com.dorbefen.locationmanager.device;

import java.util.HashMap;
import java.util.Map;

public class DeviceSettingsRequest {
    public final String action;
    private final boolean seen;
    private final long lastSeenAt;

    public DeviceSettingsRequest(String action, boolean seen, long lastSeenAt) {
        this.action = action;
        this.seen = seen;
        this.lastSeenAt = lastSeenAt;
    }

    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("action", action);
        map.put("seen", seen);
        map.put("lastSeenAt", lastSeenAt);
        return map;
    }
}
