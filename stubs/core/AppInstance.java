// Stand-in for the cloud SDK's app: name, options, components, kept in a registry by name.
package core;

import java.util.HashMap;
import java.util.Map;

public class AppInstance {
    public static final String DEFAULT = "[DEFAULT]";
    private static final Map<String, AppInstance> apps = new HashMap<>();
    public final String name;
    public final Map<String, String> options;
    public final Map<Class<?>, Object> components = new HashMap<>();
    public boolean deleted;
    public boolean dataCollectionEnabled = true;

    public AppInstance(String name, Map<String, String> options) {
        this.name = name;
        this.options = options;
        synchronized (apps) {
            // A duplicate name replaces the earlier app, where Firebase's initializeApp throws
            // IllegalStateException.
            apps.put(name, this);
        }
    }

    public static AppInstance getDefault() {
        synchronized (apps) {
            AppInstance app = apps.get(DEFAULT);
            if (app == null) {
                throw new IllegalStateException("Default app is not initialized");
            }
            return app;
        }
    }

    public void checkNotDeleted() {
        if (deleted) {
            throw new IllegalStateException("App " + name + " was deleted");
        }
    }

    public Boolean isDataCollectionEnabled() {
        checkNotDeleted();
        return dataCollectionEnabled;
    }

    public <T> T get(Class<T> type) {
        checkNotDeleted();
        return type.cast(components.get(type));
    }
}
