// Stand-in for the location library's polygon geofencing: keeps whether each location fell inside each geofence.
package com.dorbefen.locationmanager.geofence;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

import com.dorbefen.locationmanager.logger.TSLog;

public class PolygonGeofencingProcessor {
    /** Stores inside/outside per identifier ("polygon_geofences") and logs ENTER or EXIT on a change. */
    public static void a(Context context, TSGeofence geofence, Location location) {
        boolean inside = contains(geofence, location.getLatitude(), location.getLongitude());
        SharedPreferences state = context.getSharedPreferences("polygon_geofences", Context.MODE_PRIVATE);
        if (state.getBoolean(geofence.identifier, false) != inside) {
            TSLog.logger.info((inside ? "ENTER " : "EXIT ") + geofence.identifier);
        }
        state.edit().putBoolean(geofence.identifier, inside).apply();
    }

    /** Ray casting over the vertices; a geofence without vertices is its circle. */
    static boolean contains(TSGeofence g, double lat, double lng) {
        if (g.vertices.isEmpty()) {
            float[] distance = new float[1];
            Location.distanceBetween(g.latitude, g.longitude, lat, lng, distance);
            return distance[0] <= g.radius;
        }
        boolean inside = false;
        for (int i = 0, j = g.vertices.size() - 1; i < g.vertices.size(); j = i++) {
            double[] a = g.vertices.get(i), b = g.vertices.get(j);
            if ((a[1] > lng) != (b[1] > lng) && lat < (b[0] - a[0]) * (lng - a[1]) / (b[1] - a[1]) + a[0]) inside = !inside;
        }
        return inside;
    }
}
