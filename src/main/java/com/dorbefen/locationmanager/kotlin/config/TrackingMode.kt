/*
 * Each mode carries its integer config code; no lookup from integer back to mode is defined.
 */
package com.dorbefen.locationmanager.kotlin.config

/**
 * Whether the service tracks location continuously or monitors geofences only.
 */
enum class TrackingMode(val value: Int) {
    GEOFENCES(0), LOCATION(1);
}
