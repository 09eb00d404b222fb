// Stands in for Play services' Priority / Granularity checks.
package com.google.android.gms.location;

public final class LocationRequestChecks {
    /** HIGH_ACCURACY 100, BALANCED 102, LOW_POWER 104, PASSIVE 105. */
    public static void checkPriority(int priority) {
        if (priority != 100 && priority != 102 && priority != 104 && priority != 105) {
            throw new IllegalArgumentException("priority " + priority + " must be a Priority.PRIORITY_* constant");
        }
    }

    /** PERMISSION_LEVEL 0, COARSE 1, FINE 2. */
    public static void checkGranularity(int granularity) {
        if (granularity < 0 || granularity > 2) {
            throw new IllegalArgumentException("granularity " + granularity + " must be a Granularity.GRANULARITY_* constant");
        }
    }
}
