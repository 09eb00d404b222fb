// Stands in for Play services' Preconditions.checkArgument.
package com.google.android.gms.common.internal;

public final class Preconditions {
    public static void checkArgument(String message, boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }
}
