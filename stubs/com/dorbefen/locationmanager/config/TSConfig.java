// Stand-in for the location library's core: its config store (sections, editor, change listeners).
package com.dorbefen.locationmanager.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorbefen.locationmanager.config.state.LocationFilterState;
import com.dorbefen.locationmanager.event.ConfigChangeEvent;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Each setting is a public field of a section, stored in SharedPreferences under
 * "section.field" ("geolocation.filter.policy", "logger.logLevel", "http.url").
 */
public final class TSConfig {
    public interface Listener { void onChange(ConfigChangeEvent event); }

    public static final class Geo { public final LocationFilterState filter = new LocationFilterState(); }
    public static final class Logger { public int logLevel = 3; }
    public static final class Http { public String url = ""; }

    private static TSConfig instance;

    private final Context context;
    private final SharedPreferences prefs;
    private final Geo geo = new Geo();
    private final Logger logger = new Logger();
    private final Http http = new Http();
    private final Map<String, Object> sections = new HashMap<>();
    private final List<Registration> listeners = new CopyOnWriteArrayList<>();

    /** One instance per application; the stored values are loaded on creation. */
    public static synchronized TSConfig getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) instance = new TSConfig(app);
        return instance;
    }

    private TSConfig(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        sections.put("geolocation.filter", geo.filter);
        sections.put("logger", logger);
        sections.put("http", http);
        for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) apply(e.getKey(), (String) e.getValue());
    }

    public Geo geo() { return geo; }
    public Logger logger() { return logger; }
    public Http http() { return http; }
    public Editor edit() { return new Editor(); }

    /** The listener gets each committed event of the given type that set a key starting with key. */
    public void addListener(String key, Class<?> type, Listener listener) {
        listeners.add(new Registration(key, type, listener));
    }

    private void apply(String key, String value) {
        int dot = key.lastIndexOf('.');
        Object section = sections.get(key.substring(0, dot));
        try {
            Field f = section.getClass().getField(key.substring(dot + 1));
            Class<?> t = f.getType();
            f.set(section, t == int.class ? Integer.valueOf(value) : t == double.class ? Double.valueOf(value)
                : t == boolean.class ? (Object) Boolean.valueOf(value) : value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Unknown config key " + key, e);
        }
    }

    private synchronized void commit(Map<String, String> changes) {
        SharedPreferences.Editor stored = prefs.edit();
        for (Map.Entry<String, String> e : changes.entrySet()) {
            apply(e.getKey(), e.getValue());
            stored.putString(e.getKey(), e.getValue());
        }
        stored.apply();
        ConfigChangeEvent event = new ConfigChangeEvent(changes.keySet());
        for (Registration r : listeners) {
            boolean matches = changes.keySet().stream().anyMatch(k -> k.startsWith(r.key));
            if (matches && r.type.isInstance(event)) r.listener.onChange(event);
        }
    }

    private static final class Registration {
        final String key;
        final Class<?> type;
        final Listener listener;

        Registration(String key, Class<?> type, Listener listener) {
            this.key = key;
            this.type = type;
            this.listener = listener;
        }
    }

    /** Collects changes; commit() stores them, updates the sections and tells the listeners. */
    public final class Editor {
        private final Map<String, String> changes = new LinkedHashMap<>();

        private Editor put(String key, Object value) {
            changes.put(key, String.valueOf(value));
            return this;
        }

        private Editor filter(String field, Object value) { return put("geolocation.filter." + field, value); }

        public Editor setPolicy(int v) { return filter("policy", v); }
        public Editor setOdometerPolicy(int v) { return filter("odometerPolicy", v); }
        public Editor setTrackingAccuracyThreshold(double v) { return filter("trackingAccuracyThreshold", v); }
        public Editor setOdometerAccuracyThreshold(double v) { return filter("odometerAccuracyThreshold", v); }
        public Editor setUseKalman(boolean v) { return filter("useKalman", v); }
        public Editor setOdometerUseKalmanFilter(boolean v) { return filter("odometerUseKalmanFilter", v); }
        public Editor setMaxBurstDistance(double v) { return filter("maxBurstDistance", v); }
        public Editor setMaxImpliedSpeed(double v) { return filter("maxImpliedSpeed", v); }
        public Editor setKalmanProfile(int v) { return filter("kalmanProfile", v); }
        public Editor setFilterDebug(boolean v) { return filter("filterDebug", v); }
        public Editor setKalmanDebug(boolean v) { return filter("kalmanDebug", v); }

        public LoggerEditor logger() { return new LoggerEditor(); }
        public HttpEditor http() { return new HttpEditor(); }

        public void commit() {
            TSConfig.this.commit(new LinkedHashMap<>(changes));
            changes.clear();
        }

        public final class LoggerEditor { public Editor setLogLevel(int v) { return put("logger.logLevel", v); } }
        public final class HttpEditor { public Editor setUrl(String v) { return put("http.url", v); } }
    }
}
