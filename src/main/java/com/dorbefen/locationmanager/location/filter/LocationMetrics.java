/*
 * Bundles every quantity that describes one location relative to the previous one into immutable
 * public fields, so LocationFilter.evaluate gets them as one argument. The constructor only
 * assigns: it computes nothing and checks no ranges or units. The caller must therefore keep the
 * values consistent, for example dt in seconds to match speed in metres per second.
 */
package com.dorbefen.locationmanager.location.filter;

import android.location.Location;

/**
 * Snapshot of one fix against the previous one, as read by {@link LocationFilter#evaluate}.
 */
public final class LocationMetrics {
    /**
     * The Location is kept by reference, not copied, so later changes to that object show through
     * this field.
     */
    public final Location current;
    public final double raw;            // straight-line delta to the previous fix (m)
    public final double effective;      // delta after the caller's own smoothing (m)
    public final boolean impliedAnomaly;
    public final boolean isStationary;
    public final float accuracyCurrent;
    public final float accuracyPrev;
    public final double distanceFilter;
    public final double speed;          // m/s
    public final double dt;             // s since the previous fix
    public final double capCandidate;
    public final double accCap;
    public final double kinCap;

    /**
     * Arguments come in field order; raw and effective are neighbouring doubles, as are the three
     * caps, so swapping any of them still compiles.
     */
    public LocationMetrics(Location current, double raw, double effective, boolean impliedAnomaly,
                           boolean isStationary, float accuracyCurrent, float accuracyPrev,
                           double distanceFilter, double speed, double dt, double capCandidate,
                           double accCap, double kinCap) {
        this.current = current;
        this.raw = raw;
        this.effective = effective;
        this.impliedAnomaly = impliedAnomaly;
        this.isStationary = isStationary;
        this.accuracyCurrent = accuracyCurrent;
        this.accuracyPrev = accuracyPrev;
        this.distanceFilter = distanceFilter;
        this.speed = speed;
        this.dt = dt;
        this.capCandidate = capCandidate;
        this.accCap = accCap;
        this.kinCap = kinCap;
    }
}
