/*
 * Wraps a device settings request: action is read directly, while seen and lastSeenAt are cast
 * from its map on each access.
 */
package com.dorbefen.locationmanager.kotlin

class DeviceSettingsRequest(private val req: com.dorbefen.locationmanager.device.DeviceSettingsRequest) {
    val action: String get() = req.action
    val seen: Boolean get() = req.toMap()["seen"] as Boolean
    val lastSeenAt: Long get() = req.toMap()["lastSeenAt"] as Long
}
