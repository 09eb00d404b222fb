/*
 * Holds the four starting values of a KalmanFilter, and forProfile builds them per KalmanProfile.
 * Every profile starts at x0 0 and p0 25 and differs only in q and r.
 */
package com.dorbefen.locationmanager.location.filter;

/**
 * Initial state of a {@link KalmanFilter}: estimate x0, covariance p0, process noise q and
 * measurement noise r (m²).
 */
public final class KalmanTuning {
    public final double x0;
    public final double p0;
    public final double q;
    public final double r;

    public KalmanTuning(double x0, double p0, double q, double r) {
        this.x0 = x0;
        this.p0 = p0;
        this.q = q;
        this.r = r;
    }

    /** Aggressive follows the measurements closely; Conservative smooths harder. */
    public static KalmanTuning forProfile(KalmanProfile profile) {
        // The ratio q/r sets how fast the estimate follows new readings: it is 1 for Aggressive,
        // 0.16 for Default and 0.01 for Conservative.
        switch (profile) {
            case Aggressive:   return new KalmanTuning(0, 25, 9, 9);
            case Conservative: return new KalmanTuning(0, 25, 1, 100);
            default:           return new KalmanTuning(0, 25, 4, 25);
        }
    }
}
