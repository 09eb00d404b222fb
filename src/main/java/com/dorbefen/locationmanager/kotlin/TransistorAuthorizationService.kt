package com.dorbefen.locationmanager.kotlin

import android.content.Context
import com.dorbefen.locationmanager.adapter.callback.TSCallback
import com.dorbefen.locationmanager.http.TransistorAuthorizationToken
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Suspend-based wrapper around [TransistorAuthorizationToken].
 *
 * The Java SDK uses callback interfaces — one success, one failure-as-String; failures are
 * rethrown here as [RuntimeException].
 */
object TransistorAuthorizationService {

    /**
     * Finds the stored token for [url], or creates one for [orgname] / [username].
     *
     * @param context Android context
     * @param orgname Organisation identifier on the account
     * @param username Username on the account
     * @param url Service base url (default: [TransistorToken.DEFAULT_URL])
     */
    suspend fun findOrCreateToken(
        context: Context,
        orgname: String,
        username: String,
        url: String = TransistorToken.DEFAULT_URL
    ): TransistorToken = suspendCancellableCoroutine { cont ->
        TransistorAuthorizationToken.findOrCreate(context, orgname, username, url, object : TransistorAuthorizationToken.Callback {
            // The continuation may be resumed only once, so this callback and onFailure must not
            // both fire. If the coroutine was cancelled first, this late resume is dropped.
            override fun onSuccess(token: TransistorAuthorizationToken) {
                // The stored url is the argument passed in, not one read from the Java token. So
                // the result's apiUrl and refreshUrl point at the service that was asked.
                cont.resume(TransistorToken(token, url))
            }

            override fun onFailure(error: String?) {
                // A null error still gets a fixed message, so callers always see a non-null
                // exception message.
                cont.resumeWithException(RuntimeException(error ?: "findOrCreateToken failed"))
            }
        })
    }

    /**
     * Returns `true` if a token has already been stored for [host].
     */
    fun hasToken(context: Context, host: String): Boolean =
        TransistorAuthorizationToken.hasTokenForHost(context, host)

    /**
     * Destroys the stored token for [url] so a fresh one can be created.
     */
    suspend fun destroyToken(context: Context, url: String) =
        suspendCancellableCoroutine<Unit> { cont ->
            TransistorAuthorizationToken.destroyTokenForUrl(context, url, object : TSCallback {
                override fun onSuccess() = cont.resume(Unit)
                // A null error falls back to a fixed message, as in findOrCreateToken. The
                // continuation still may be resumed only once.
                override fun onFailure(error: String?) = cont.resumeWithException(
                    RuntimeException(error ?: "destroyToken failed")
                )
            })
        }
}
