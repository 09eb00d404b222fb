package com.dorbefen.locationmanager.kotlin

import com.dorbefen.locationmanager.http.TransistorAuthorizationToken

/**
 * Access and refresh tokens for the tracking HTTP service, together with the base [url]
 * they were issued for.
 *
 * @property accessToken Access token used for service auth.
 * @property refreshToken Companion refresh token.
 * @property expires Expiry of [accessToken].
 * @property url The HTTP service base URL these tokens were issued for.
 */
data class TransistorToken(
    val accessToken: String,
    val refreshToken: String,
    val expires: Long,
    val url: String
) {
    /**
     * Wraps a Java [TransistorAuthorizationToken] together with the service [url] it was issued
     * for.
     */
    constructor(token: TransistorAuthorizationToken, url: String) : this(
        accessToken = token.accessToken,
        refreshToken = token.refreshToken,
        expires = token.expires,
        url = url
    )

    /** The locations endpoint for this token's service ([url] `/api/locations`). */
    val apiUrl: String get() = "$url$LOCATIONS_PATH"

    /** The refresh endpoint for this token's service ([url] `/api/refresh_token`). */
    val refreshUrl: String get() = "$url$REFRESH_TOKEN_PATH"

    /**
     * Keys match the property names, and expires stays a Long. The map keeps insertion order:
     * accessToken, refreshToken, expires, url.
     */
    fun toDictionary(): Map<String, Any?> = mapOf(
        "accessToken" to accessToken,
        "refreshToken" to refreshToken,
        "expires" to expires,
        "url" to url
    )

    companion object {
        /** Default HTTP service base URL. */
        const val DEFAULT_URL = "https://tracker.example"

        /** Locations API path. */
        const val LOCATIONS_PATH = "/api/locations"

        /** Token refresh API path. */
        const val REFRESH_TOKEN_PATH = "/api/refresh_token"

        /** Refresh request body template; `{refreshToken}` is a placeholder. */
        internal val REFRESH_PAYLOAD: Map<String, String> = mapOf("refresh_token" to "{refreshToken}")
    }
}
