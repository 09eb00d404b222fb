// Stand-in for the location library's location manager: the odometer and the last known fix.
package com.dorbefen.locationmanager.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public class TSLocationManager {
    private final Context context;
    public double odometer;

    public TSLocationManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The newest of the GPS and network providers' last fixes, or null. */
    public Location getLastLocation() {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                Location l = lm.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
            }
        } catch (SecurityException e) {
            return null;
        }
        return best;
    }
}
