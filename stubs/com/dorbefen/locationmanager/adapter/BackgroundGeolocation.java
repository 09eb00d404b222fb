// Stand-in for the location library's adapter: stored locations and geofences, sync, background tasks, permissions, tones.
package com.dorbefen.locationmanager.adapter;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.ToneGenerator;

import app.bridge.DispatchTask;

import com.dorbefen.locationmanager.adapter.callback.*;
import com.dorbefen.locationmanager.config.TSConfig;
import com.dorbefen.locationmanager.data.LocationModel;
import com.dorbefen.locationmanager.event.LocationProviderChangeEvent;
import com.dorbefen.locationmanager.geofence.TSGeofence;
import com.dorbefen.locationmanager.location.LocationAuthorization;
import com.dorbefen.locationmanager.location.TSLocationManager;
import com.dorbefen.locationmanager.logger.TSLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** One instance per application; every callback is called before the method returns. */
public class BackgroundGeolocation {
    private static final OkHttpClient HTTP = new OkHttpClient();
    private static BackgroundGeolocation instance;

    private final Context context;
    /**
     * Records and geofences live only in memory here, while the location library keeps them in
     * SQLite.
     */
    private final List<LocationModel> locations = new ArrayList<>();
    private final Map<String, TSGeofence> geofences = new LinkedHashMap<>();
    private final Map<Integer, TSBackgroundTaskCallback> tasks = new HashMap<>();
    private int lastTaskId;

    private BackgroundGeolocation(Context context) {
        this.context = context;
    }

    public static synchronized BackgroundGeolocation getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) instance = new BackgroundGeolocation(app);
        return instance;
    }

    /** POSTs body to url and returns the answer; anything but a 2xx is an IOException. */
    public static String post(String url, String body, String type) throws IOException {
        Request request = new Request.Builder().url(url).post(RequestBody.create(body, MediaType.get(type))).build();
        try (Response response = HTTP.newCall(request).execute()) {
            if (!response.isSuccessful()) throw new IOException("HTTP " + response.code() + " from " + url);
            return response.body().string();
        }
    }

    // Locations

    public void insertLocation(JSONObject json, TSInsertLocationCallback callback) {
        String uuid = UUID.randomUUID().toString();
        try {
            json.put("uuid", uuid);
        } catch (JSONException e) {
            callback.onFailure(e.getMessage());
            return;
        }
        synchronized (this) {
            locations.add(new LocationModel(uuid, json));
        }
        callback.onSuccess(uuid);
    }

    public synchronized void getLocations(TSGetLocationsCallback callback) {
        callback.onSuccess(new ArrayList<>(locations));
    }

    public synchronized int getCount() {
        return locations.size();
    }

    public synchronized void destroyLocation(String uuid) {
        locations.removeIf(record -> record.uuid.equals(uuid));
    }

    public synchronized void destroyLocations() {
        locations.clear();
    }

    public void destroyLocations(TSCallback callback) {
        destroyLocations();
        callback.onSuccess();
    }

    /** Posts the stored records as a JSON array to the config's http url; a 2xx removes them. */
    public void sync(TSSyncCallback callback) {
        List<LocationModel> records;
        synchronized (this) {
            records = new ArrayList<>(locations);
        }
        String url = TSConfig.getInstance(context).http().url;
        if (url == null || url.isEmpty()) {
            callback.onFailure("sync: no http url configured");
            return;
        }
        if (!records.isEmpty()) {
            JSONArray body = new JSONArray();
            for (LocationModel record : records) body.put(record.json);
            try {
                post(url, body.toString(), "application/json");
            } catch (Exception e) {
                callback.onFailure("sync: " + e.getMessage());
                return;
            }
            synchronized (this) {
                locations.removeAll(records);
            }
        }
        callback.onSuccess(records);
    }

    // Geofences

    public void addGeofence(TSGeofence geofence, TSCallback callback) {
        addGeofences(Collections.singletonList(geofence), callback);
    }

    public void addGeofences(List<TSGeofence> list, TSCallback callback) {
        for (TSGeofence g : list) {
            if (g.identifier == null || g.identifier.isEmpty() || !(g.radius > 0)) {
                callback.onFailure("Invalid geofence: " + g.identifier);
                return;
            }
        }
        synchronized (this) {
            for (TSGeofence g : list) geofences.put(g.identifier, g);
        }
        callback.onSuccess();
    }

    public void geofenceExists(String identifier, TSGeofenceExistsCallback callback) {
        callback.onResult(getGeofence(identifier) != null);
    }

    public void getGeofence(String identifier, TSGetGeofenceCallback callback) {
        TSGeofence g = getGeofence(identifier);
        if (g == null) callback.onFailure("Geofence not found: " + identifier);
        else callback.onSuccess(g);
    }

    private synchronized TSGeofence getGeofence(String identifier) {
        return geofences.get(identifier);
    }

    public void getGeofences(TSGetGeofencesCallback callback) {
        List<TSGeofence> list;
        synchronized (this) {
            list = new ArrayList<>(geofences.values());
        }
        callback.onSuccess(list);
    }

    public void removeGeofence(String identifier, TSCallback callback) {
        TSGeofence removed;
        synchronized (this) {
            removed = geofences.remove(identifier);
        }
        if (removed == null) callback.onFailure("Geofence not found: " + identifier);
        else callback.onSuccess();
    }

    public void removeGeofences(List<String> identifiers, TSCallback callback) {
        synchronized (this) {
            geofences.keySet().removeAll(identifiers);
        }
        callback.onSuccess();
    }

    public void removeGeofences(TSCallback callback) {
        synchronized (this) {
            geofences.clear();
        }
        callback.onSuccess();
    }

    // Device

    public void startTone(int tone) {
        new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 100).startTone(tone, 500);
    }

    public void startBackgroundTask(TSBackgroundTaskCallback callback) {
        int id;
        synchronized (this) {
            id = ++lastTaskId;
            tasks.put(id, callback);
        }
        callback.onStart(id);
    }

    public synchronized void stopBackgroundTask(int id) {
        if (tasks.remove(id) == null) TSLog.logger.warn(TSLog.warn("stopBackgroundTask: no task " + id));
    }

    public LocationProviderChangeEvent getProviderState() {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        int fine = context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
        return new LocationProviderChangeEvent(lm.isProviderEnabled(LocationManager.GPS_PROVIDER),
                lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER), LocationAuthorization.status(context),
                fine == PackageManager.PERMISSION_GRANTED ? 0 : 1);
    }

    /** Succeeds with the permission status when ACCESS_FINE_LOCATION is granted, else fails with it. */
    public void requestPermission(TSRequestPermissionCallback callback) {
        ArrayList<String> permissions = new ArrayList<>(Collections.singletonList(Manifest.permission.ACCESS_FINE_LOCATION));
        new DispatchTask(context, permissions, (com.dorbefen.locationmanager.a.t_2) (granted, status) -> {
            if (granted) callback.onSuccess(status);
            else callback.onFailure(status);
        }, 19).run();
    }

    /** Full accuracy (0) comes with ACCESS_FINE_LOCATION; without it the answer is reduced (1). */
    public void requestTemporaryFullAccuracy(String purpose, TSRequestPermissionCallback callback) {
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            callback.onSuccess(0);
        } else {
            callback.onFailure(1);
        }
    }

    /** Sets the odometer, then answers with the current fix (error 1 when there is none). */
    public static void a(TSLocationManager manager, Double odometer, TSLocationCallback callback) {
        manager.odometer = odometer;
        Location fix = manager.getLastLocation();
        if (fix == null) {
            callback.onError(1);
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("latitude", fix.getLatitude()).put("longitude", fix.getLongitude())
                    .put("accuracy", fix.getAccuracy()).put("timestamp", fix.getTime()).put("odometer", odometer);
        } catch (JSONException e) {
            callback.onError(2);
            return;
        }
        callback.onLocation(new LocationModel(UUID.randomUUID().toString(), json));
    }
}
