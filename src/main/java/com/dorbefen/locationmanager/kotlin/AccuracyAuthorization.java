/*
 * Maps integer accuracy codes to two constants, FULL for 0 and REDUCED for 1. A companion lookup
 * scans the cached entry list to turn a code back into a constant.
 */
package com.dorbefen.locationmanager.kotlin;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

import java.util.Iterator;

import kotlin.jvm.internal.DefaultConstructorMarker;

public enum AccuracyAuthorization {
    FULL(0),
    REDUCED(1);

    public static final Companion Companion = new Companion(null);
    private static final EnumEntries<AccuracyAuthorization> ENTRIES = EnumEntriesKt.enumEntries(values());
    /**
     * fromValue compares against this code and returns the first constant, in declaration order,
     * whose code is equal.
     */
    private final int value;

    AccuracyAuthorization(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }

    public static final class Companion {
        private Companion() {}
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        // Falls back to REDUCED when no constant carries the given value.
        public final AccuracyAuthorization fromValue(int value) {
            // Stays null unless the loop finds an equal code. For example, 1 matches REDUCED,
            // while 7 or -1 leave it null and end in the fallback.
            AccuracyAuthorization match = null;
            Iterator<AccuracyAuthorization> it = AccuracyAuthorization.getEntries().iterator();
            while (it.hasNext()) {
                AccuracyAuthorization candidate = it.next();
                if (candidate.getValue() == value) {
                    match = candidate;
                    break;
                }
            }
            return match == null ? AccuracyAuthorization.REDUCED : match;
        }
    }

    public static EnumEntries<AccuracyAuthorization> getEntries() {
        return ENTRIES;
    }
}
