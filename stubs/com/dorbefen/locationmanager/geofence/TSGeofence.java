// Stand-in for the location library's geofence: a circle, or a polygon when vertices are given.
package com.dorbefen.locationmanager.geofence;

import java.util.ArrayList;
import java.util.List;

public class TSGeofence {
    public final String identifier;
    public final double latitude;
    public final double longitude;
    public final double radius;
    /** [latitude, longitude] pairs; empty for a circle. */
    public final List<double[]> vertices = new ArrayList<>();

    public TSGeofence(String identifier, double latitude, double longitude, double radius) {
        this.identifier = identifier;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
    }
}
