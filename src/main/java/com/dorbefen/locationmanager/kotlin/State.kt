/*
 * Immutable snapshot of tracking status: enabled and moving flags, tracking mode, odometer with
 * its error, and scheduler and boot flags.
 */
package com.dorbefen.locationmanager.kotlin

import com.dorbefen.locationmanager.kotlin.config.TrackingMode

data class State(
    val enabled: Boolean,
    val isMoving: Boolean,
    val trackingMode: TrackingMode,
    val odometer: Double,
    val odometerError: Double,
    val schedulerEnabled: Boolean,
    val didDeviceReboot: Boolean,
    val isFirstBoot: Boolean
)
