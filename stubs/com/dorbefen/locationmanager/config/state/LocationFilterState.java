// Stand-in for the location library's core: the geolocation.filter section of its config.
package com.dorbefen.locationmanager.config.state;

/** Field names are the keys after "geolocation.filter."; policies and profile are ordinals. */
public final class LocationFilterState {
    public int policy = 1;                       // Adjust
    public int odometerPolicy = 1;
    public double trackingAccuracyThreshold = 100;
    public double odometerAccuracyThreshold = 100;
    public boolean useKalman;
    public boolean odometerUseKalmanFilter;
    public double maxBurstDistance = 300;
    public double maxImpliedSpeed = 80;
    public int kalmanProfile;                    // Default
    public boolean filterDebug;
    public boolean kalmanDebug;
}
