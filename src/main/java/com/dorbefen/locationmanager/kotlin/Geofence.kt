/*
 * Wraps an adapter TSGeofence so that Kotlin callers read its identifier, centre and radius
 * through read-only properties that delegate to the wrapped object.
 */
package com.dorbefen.locationmanager.kotlin

import com.dorbefen.locationmanager.geofence.TSGeofence

/**
 * A circular region; wraps the adapter's [TSGeofence].
 */
class Geofence(val tsGeofence: TSGeofence) {
    constructor(identifier: String, latitude: Double, longitude: Double, radius: Double) :
        this(TSGeofence(identifier, latitude, longitude, radius))

    /**
     * Each property has a custom getter, so every access reads tsGeofence again instead of keeping
     * a copy.
     */
    val identifier: String get() = tsGeofence.identifier
    val latitude: Double get() = tsGeofence.latitude
    val longitude: Double get() = tsGeofence.longitude
    val radius: Double get() = tsGeofence.radius

    override fun toString() = "Geofence($identifier, $latitude, $longitude, r=$radius)"
}
