/*
 * Holds the outcome of one filter evaluation: a decision, a short reason string, the location to
 * use and the chosen delta. It also carries the raw and effective deltas, the anomaly flag and
 * both accuracies, copied from the LocationMetrics for tracing.
 */
package com.dorbefen.locationmanager.location.filter;

import android.location.Location;

public final class LocationFilterResult {
    /**
     * REJECTED is the only decision the factories build with a null output.
     */
    public enum Decision { ACCEPTED, ADJUSTED, REJECTED }

    public final Decision decision;
    public final String reason;
    public final Location output;
    /**
     * The distance the caller should use; 0.0 for rejected results.
     */
    public final double selectedDelta;

    /**
     * Copied unchanged from the metrics so logs can compare the input deltas with selectedDelta.
     */
    public final double rawDelta;
    public final double effectiveDelta;
    public final boolean impliedAnomaly;
    public final float  accuracyCurrent;
    public final float  accuracyPrev;

    public LocationFilterResult(
        Decision decision, String reason, Location output, double selectedDelta,
        double rawDelta, double effectiveDelta, boolean impliedAnomaly,
        float accuracyCurrent, float accuracyPrev
    ) {
        this.decision         = decision;
        this.reason           = reason;
        this.output           = output;
        this.selectedDelta    = selectedDelta;
        this.rawDelta         = rawDelta;
        this.effectiveDelta   = effectiveDelta;
        this.impliedAnomaly   = impliedAnomaly;
        this.accuracyCurrent  = accuracyCurrent;
        this.accuracyPrev     = accuracyPrev;
    }

    /**
     * accept and adjusted differ only in the decision they set; both take every diagnostic field
     * from m.
     */
    public static LocationFilterResult accept(Location output, String reason, double selectedDelta, LocationMetrics m) {
        return new LocationFilterResult(
            Decision.ACCEPTED, reason, output, selectedDelta,
            m.raw, m.effective, m.impliedAnomaly, m.accuracyCurrent, m.accuracyPrev
        );
    }

    public static LocationFilterResult adjusted(Location output, String reason, double selectedDelta, LocationMetrics m) {
        return new LocationFilterResult(
            Decision.ADJUSTED, reason, output, selectedDelta,
            m.raw, m.effective, m.impliedAnomaly, m.accuracyCurrent, m.accuracyPrev
        );
    }

    /**
     * A rejection carries a null output and a zero delta, so callers must check decision before
     * using output.
     */
    public static LocationFilterResult reject(String reason, LocationMetrics m) {
        return new LocationFilterResult(
            Decision.REJECTED, reason, null, 0.0,
            m.raw, m.effective, m.impliedAnomaly, m.accuracyCurrent, m.accuracyPrev
        );
    }

    @Override
    public String toString() {
        // Leaves out output, so logging a result does not print the Location.
        return "LocationFilterResult{" +
            "decision=" + decision +
            ", reason='" + reason + '\'' +
            ", selected=" + selectedDelta +
            ", raw=" + rawDelta +
            ", effective=" + effectiveDelta +
            ", anomaly=" + impliedAnomaly +
            ", acc(cur)=" + accuracyCurrent +
            ", acc(prev)=" + accuracyPrev +
            '}';
    }
}
