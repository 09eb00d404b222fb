/*
 * Lets the config pick a Kalman tuning by integer: fromId maps 0, 1 and 2 in declaration order,
 * and any other id, such as 3 or -1, to Default.
 */
package com.dorbefen.locationmanager.location.filter;

/**
 * Kalman tunings the config can name by ordinal; see {@link KalmanTuning#forProfile}.
 */
public enum KalmanProfile {
    Default, Aggressive, Conservative;

    /** Unknown ids fall back to Default. */
    public static KalmanProfile fromId(int id) {
        return (id >= 0 && id < values().length) ? values()[id] : Default;
    }
}
