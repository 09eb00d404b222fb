/*
 * Turns the callback-based geofence operations of the shared adapter into suspend functions. Each
 * call looks up the adapter for the stored context and passes it a callback object. It then
 * suspends until that callback resumes the coroutine, either with a result or with a
 * RuntimeException. The exception carries the adapter's error message, or a fixed fallback naming
 * the operation when that message is null. Incoming Geofence values are unwrapped to their
 * tsGeofence before reaching the adapter, and returned TSGeofence values are wrapped back into
 * Geofence.
 */
package com.dorbefen.locationmanager.kotlin

import android.content.Context
import com.dorbefen.locationmanager.adapter.BackgroundGeolocation
import com.dorbefen.locationmanager.adapter.callback.TSCallback
import com.dorbefen.locationmanager.adapter.callback.TSGetGeofenceCallback
import com.dorbefen.locationmanager.adapter.callback.TSGetGeofencesCallback
import com.dorbefen.locationmanager.adapter.callback.TSGeofenceExistsCallback
import com.dorbefen.locationmanager.geofence.TSGeofence
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class GeofenceManager(private val context: Context) {

    /**
     * A getter rather than a stored field, so the adapter instance is fetched again for the
     * context on every access.
     */
    private val adapter get() = BackgroundGeolocation.getInstance(context)

    suspend fun add(geofence: Geofence) = suspendCancellableCoroutine { cont ->
        adapter.addGeofence(geofence.tsGeofence, object : TSCallback {
            override fun onSuccess() = cont.resume(Unit)
            override fun onFailure(error: String?) =
                cont.resumeWithException(RuntimeException(error ?: "addGeofence failed"))
        })
    }

    /**
     * The whole list goes to the adapter in a single call, so one callback settles the coroutine
     * for all the geofences together.
     */
    suspend fun addAll(geofences: List<Geofence>) = suspendCancellableCoroutine { cont ->
        adapter.addGeofences(geofences.map { it.tsGeofence }, object : TSCallback {
            override fun onSuccess() = cont.resume(Unit)
            override fun onFailure(error: String?) =
                cont.resumeWithException(RuntimeException(error ?: "addGeofences failed"))
        })
    }

    /**
     * The callback has no failure path here: the coroutine only ever resumes with the Boolean the
     * adapter reports.
     */
    suspend fun exists(identifier: String?) = suspendCancellableCoroutine { cont ->
        adapter.geofenceExists(identifier, object : TSGeofenceExistsCallback {
            override fun onResult(exists: Boolean) = cont.resume(exists)
        })
    }

    suspend fun get(identifier: String?) = suspendCancellableCoroutine { cont ->
        adapter.getGeofence(identifier, object : TSGetGeofenceCallback {
            override fun onSuccess(geofence: TSGeofence) = cont.resume(Geofence(geofence))
            override fun onFailure(error: String?) =
                cont.resumeWithException(RuntimeException(error ?: "getGeofence failed"))
        })
    }

    /**
     * Each returned TSGeofence is wrapped separately, so an empty adapter result resumes with an
     * empty list.
     */
    suspend fun getAll() = suspendCancellableCoroutine { cont ->
        adapter.getGeofences(object : TSGetGeofencesCallback {
            override fun onSuccess(geofences: List<TSGeofence>) = cont.resume(geofences.map { Geofence(it) })
            override fun onFailure(error: String?) =
                cont.resumeWithException(RuntimeException(error ?: "getGeofences failed"))
        })
    }

    suspend fun remove(identifier: String?) = suspendCancellableCoroutine { cont ->
        adapter.removeGeofence(identifier, object : TSCallback {
            override fun onSuccess() = cont.resume(Unit)
            override fun onFailure(error: String?) =
                cont.resumeWithException(RuntimeException(error ?: "removeGeofence failed"))
        })
    }

    /**
     * A null identifiers value, which is the default, selects the overload that removes every
     * geofence. An empty list is not null, so it still goes to the targeted overload.
     */
    suspend fun removeAll(identifiers: List<String>? = null) = suspendCancellableCoroutine { cont ->
        val callback = object : TSCallback {
            override fun onSuccess() = cont.resume(Unit)
            override fun onFailure(error: String?) =
                cont.resumeWithException(RuntimeException(error ?: "removeGeofences failed"))
        }
        // Without identifiers, every geofence is removed
        if (identifiers != null) {
            adapter.removeGeofences(identifiers, callback)
        } else {
            adapter.removeGeofences(callback)
        }
    }
}
