// Stand-in for the location library's core: the event a committed config change sends to listeners.
package com.dorbefen.locationmanager.event;

import java.util.Collections;
import java.util.Set;

public final class ConfigChangeEvent {
    public final Set<String> dirtyKeys;

    public ConfigChangeEvent(Set<String> dirtyKeys) {
        this.dirtyKeys = Collections.unmodifiableSet(dirtyKeys);
    }

    /** True when the commit set this key, e.g. "geolocation.filter.policy". */
    public boolean isDirty(String key) {
        return dirtyKeys.contains(key);
    }
}
