/*
 * Pairs each log level with the integer the config stores, and fromValue maps an integer back; for
 * example, 3 becomes INFO.
 */
package com.dorbefen.locationmanager.kotlin.config

/**
 * The config's log level; [value] is the integer it stores.
 */
enum class LogLevel(val value: Int) {
    OFF(0), ERROR(1), WARNING(2), INFO(3), DEBUG(4), VERBOSE(5);

    companion object {
        /** An unknown value yields OFF. */
        fun fromValue(value: Int) = entries.firstOrNull { it.value == value } ?: OFF
    }
}
