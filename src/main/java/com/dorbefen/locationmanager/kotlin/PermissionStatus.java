/*
 * Maps the adapter's integer permission codes to enum constants and back: getValue gives the
 * stored code, and Companion.fromValue finds the constant by scanning values().
 */
package com.dorbefen.locationmanager.kotlin;

/**
 * The location permission as the adapter reports it; fromValue maps its integer back.
 */
public enum PermissionStatus {
    NOT_DETERMINED(0),
    RESTRICTED(1),
    DENIED(2),
    ALWAYS(3),
    WHEN_IN_USE(4);

    /**
     * A static Companion instance lets callers write PermissionStatus.Companion.fromValue, as
     * ProviderChangeEvent does.
     */
    public static final Companion Companion = new Companion();
    private final int value;

    PermissionStatus(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }

    public static final class Companion {
        private Companion() {}

        // An unknown code yields NOT_DETERMINED, so callers never get null.
        public final PermissionStatus fromValue(int value) {
            // Example: fromValue(4) returns WHEN_IN_USE on the fifth pass, while fromValue(7)
            // matches no constant and falls through.
            for (PermissionStatus status : values()) {
                if (status.value == value) {
                    return status;
                }
            }
            return NOT_DETERMINED;
        }
    }
}
