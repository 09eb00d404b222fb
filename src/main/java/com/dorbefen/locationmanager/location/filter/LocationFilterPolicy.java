/*
 * Lets the config store a policy as an integer: fromId maps 0, 1 and 2 in declaration order, and
 * anything else, for example -1 or 3, to Adjust.
 */
package com.dorbefen.locationmanager.location.filter;

/**
 * How evaluate() treats a delta above its cap. The config stores the ordinal.
 */
public enum LocationFilterPolicy {
    PassThrough, Adjust, Conservative;

    /** Unknown ids fall back to Adjust, the filter's default. */
    public static LocationFilterPolicy fromId(int id) {
        return (id >= 0 && id < values().length) ? values()[id] : Adjust;
    }
}
