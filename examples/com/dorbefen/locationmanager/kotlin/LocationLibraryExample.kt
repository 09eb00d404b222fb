/*
 * Runs each facade class of the location library once against a tracking server and prints what
 * comes back. kept() reads a JSON array from the server's /api/ paths so that records and tokens
 * can be counted before and after an action. The sections share only the application context and
 * the url. The data store is pointed at the server before it syncs, and a token is created, found
 * again and destroyed. Permissions are flipped through the shadow application. The server is
 * stopped at the end only when this run started it.
 */
package com.dorbefen.locationmanager.kotlin

import android.Manifest
import com.dorbefen.locationmanager.config.TSConfig
import com.dorbefen.locationmanager.kotlin.config.LogLevel
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import tracking.TrackingServer
import java.net.URI
import java.net.URL

/**
 * Each facade class against the core's stand-ins and the tracking stand-in: started here on a free
 * loopback port, or the one at -Dtracking.url.
 */
@RunWith(RobolectricTestRunner::class)
class LocationLibraryExample {
    @Test
    fun run(): Unit = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        // The server is started only when tracking.url is unset, so server is null whenever an
        // outside one is used.
        val server = if (System.getProperty("tracking.url") == null) TrackingServer.start(0) else null
        // With no property the URL is built from the started server's bound address, so server is
        // non-null whenever !! is reached.
        val url = System.getProperty("tracking.url") ?: "http://${server!!.address.address.hostAddress}:${server.address.port}"
        fun kept(path: String) = JSONArray(URL("$url/api/$path").readText())

        val store = DataStore(app)
        TSConfig.getInstance(app).edit().http().setUrl("$url/api/locations").commit()
        // Counts what the server already holds, so the later print reports only the records this
        // run synced.
        val held = kept("locations").length()
        for (i in 1..2) println("inserted " + store.insert(mapOf("latitude" to 45.0 + i, "longitude" to -73.5)))
        println("records: " + store.all() + ", count " + store.getCount())
        val synced = store.sync()
        println("synced ${synced.size}; stand-in now holds ${kept("locations").length() - held} of them; count ${store.getCount()}")

        val geo = GeofenceManager(app)
        geo.add(Geofence("home", 45.50, -73.57, 150.0))
        geo.addAll(listOf(Geofence("work", 45.52, -73.60, 200.0), Geofence("gym", 45.49, -73.58, 100.0)))
        println("exists(home) ${geo.exists("home")}; get(work) ${geo.get("work")}")
        println("all: ${geo.getAll()}")
        geo.remove("home")
        geo.removeAll(listOf("gym"))
        println("after remove(home), removeAll([gym]): ${geo.getAll()}")
        geo.removeAll()
        println("after removeAll(): ${geo.getAll()}")
        // runCatching turns the failing lookup into its message; null is printed if get returns
        // normally.
        println("get(nowhere) fails: " + runCatching { geo.get("nowhere") }.exceptionOrNull()?.message)

        val log = Logger(app)
        log.destroyLog()
        log.info("first")
        log.warn("second")
        log.log("error", "third")
        print("log, oldest first:\n" + log.getLog())
        print("log, newest first, limit 2:\n" + log.getLog(order = Logger.ORDER_DESC, limit = 2))
        log.setLogLevel(LogLevel.DEBUG)
        println("log level set DEBUG, read back ${log.getLogLevel()}")

        val first = TransistorAuthorizationService.findOrCreateToken(app, "acme", "alice", url)
        println("token created: ${first.accessToken} (stand-in has issued ${kept("register").length()})")
        val again = TransistorAuthorizationService.findOrCreateToken(app, "acme", "alice", url)
        println("found again: same=${again == first} (stand-in has issued ${kept("register").length()})")
        // hasToken is given the bare host, while findOrCreateToken and destroyToken get the full
        // url.
        val host = URI(url).host
        print("hasToken($host) ${TransistorAuthorizationService.hasToken(app, host)}")
        TransistorAuthorizationService.destroyToken(app, url)
        println(", after destroyToken ${TransistorAuthorizationService.hasToken(app, host)}")

        val auth = Authorization(app)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        println("fine location granted: " + auth.requestPermission())
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        println("fine location denied: " + auth.requestPermission())
        App(app).startBackgroundTask { id -> println("background task $id started"); App(app).stopBackgroundTask(id) }
        server?.stop(0)
    }
}
