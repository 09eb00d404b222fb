/*
 * Exercises the Kotlin facade classes from Java against a local TrackingServer, which records each
 * accepted request so tests can read it back as JSON. Suspend functions are called through await,
 * which passes each method the continuation supplied by runBlocking and blocks until a result or
 * exception arrives. DataStore, Logger and the token service send real HTTP requests to the
 * server. Authorization reads permissions and providers from Robolectric shadows. The server
 * starts on a fresh port before every test and stops after it, so recorded requests never carry
 * over.
 */
package com.dorbefen.locationmanager.kotlin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.LocationManager;
import android.media.ToneGenerator;

import com.dorbefen.locationmanager.config.TSConfig;
import com.dorbefen.locationmanager.kotlin.config.LogLevel;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToneGenerator;

import tracking.TrackingServer;

@RunWith(RobolectricTestRunner.class)
public class LocationFacadeTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer server;
    private String url;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, and the URL is built from the address
        // actually bound.
        server = TrackingServer.start(0);
        url = "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * The lambda's second argument is the continuation to pass as the suspend method's last
     * parameter; a failure inside surfaces as an exception thrown from here.
     */
    private static <T> T await(Function2<CoroutineScope, Continuation<? super T>, Object> block) throws Exception {
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, block);
    }

    /**
     * Fetches what the server kept for the given path as a JSON array, in the order it was
     * received.
     */
    private JSONArray kept(String path) throws Exception {
        try (InputStream in = new URL(url + "/api/" + path).openStream()) {
            return new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    @Test
    public void dataStoreSyncPostsRecordsAndRemovesThem() throws Exception {
        DataStore store = new DataStore(app);
        // Sync posts to this configured endpoint, which the server records.
        TSConfig.getInstance(app).edit().http().setUrl(url + "/api/locations").commit();
        String uuid = await((s, c) -> store.insert(Collections.singletonMap("latitude", 45.5), c));
        await((s, c) -> store.insert(Collections.singletonMap("latitude", 46.5), c));
        List<?> all = await((s, c) -> store.all(c));
        // Records come back in insertion order, so the first one carries the first insert's uuid.
        assertEquals(uuid, ((Map<?, ?>) all.get(0)).get("uuid"));
        assertEquals(2, store.getCount());
        List<?> synced = await((s, c) -> store.sync(c));
        assertEquals(2, synced.size());
        // The second posted record is at index 1, which confirms both the body and the order of
        // the upload.
        assertEquals(46.5, kept("locations").getJSONObject(1).getDouble("latitude"), 0);
        assertEquals(0, store.getCount());
    }

    @Test
    public void dataStoreFailedSyncThrowsAndKeepsRecords_destroyRemoves() throws Exception {
        DataStore store = new DataStore(app);
        // An unknown path makes the server answer 404; the failed sync must report that status and
        // keep both records.
        TSConfig.getInstance(app).edit().http().setUrl(url + "/nothing").commit();
        String uuid = await((s, c) -> store.insert(Collections.singletonMap("a", 1), c));
        await((s, c) -> store.insert(Collections.singletonMap("a", 2), c));
        assertTrue(assertThrows(RuntimeException.class, () -> await((s, c) -> store.sync(c))).getMessage().contains("404"));
        assertEquals(2, store.getCount());
        // destroy is a plain call that takes effect at once, while destroyAllAsync clears the
        // rest.
        store.destroy(uuid);
        assertEquals(1, store.getCount());
        await((s, c) -> store.destroyAllAsync(c));
        assertEquals(0, store.getCount());
    }

    @Test
    public void geofenceManagerStoresFindsAndRemoves() throws Exception {
        GeofenceManager geo = new GeofenceManager(app);
        await((s, c) -> geo.add(new Geofence("home", 45.5, -73.5, 100), c));
        await((s, c) -> geo.addAll(Arrays.asList(new Geofence("a", 45.6, -73.5, 50), new Geofence("b", 45.7, -73.5, 50)), c));
        assertTrue(await((s, c) -> geo.exists("home", c)));
        assertEquals(45.6, ((Geofence) await((s, c) -> geo.get("a", c))).getLatitude(), 0);
        assertEquals(3, ((List<?>) await((s, c) -> geo.getAll(c))).size());
        await((s, c) -> geo.remove("home", c));
        await((s, c) -> geo.removeAll(Collections.singletonList("a"), c));
        assertEquals("b", ((List<Geofence>) await((s, c) -> geo.getAll(c))).get(0).getIdentifier());
        // A null list removes every geofence.
        await((s, c) -> geo.removeAll(null, c));
        assertFalse(await((s, c) -> geo.exists("b", c)));
    }

    @Test
    public void geofenceManagerFailures() {
        GeofenceManager geo = new GeofenceManager(app);
        assertEquals("Geofence not found: x", assertThrows(RuntimeException.class, () -> await((s, c) -> geo.get("x", c))).getMessage());
        assertThrows(RuntimeException.class, () -> await((s, c) -> geo.remove("x", c)));
        // A geofence with zero coordinates and a zero radius must be rejected on add.
        assertThrows(RuntimeException.class, () -> await((s, c) -> geo.add(new Geofence("bad", 0, 0, 0), c)));
    }

    @Test
    public void loggerReadsWindowEmailsUploadsAndKeepsLevel() throws Exception {
        Logger log = new Logger(app);
        // Clearing first leaves exactly the three lines logged below.
        await((s, c) -> log.destroyLog(c));
        log.info("first");
        log.warn("second");
        log.log("ERROR", "third");
        // A start, end and limit of zero read the whole log. The level is padded to a fixed width,
        // as INFO followed by three spaces and ERROR by two.
        String[] asc = ((String) await((s, c) -> log.getLog(0, 0, Logger.ORDER_ASC, 0, c))).split("\n");
        assertEquals(3, asc.length);
        assertTrue(asc[0].endsWith("INFO   first") && asc[2].endsWith("ERROR  third"));
        // Descending order with limit 2 keeps the two newest lines, newest first.
        String[] desc = ((String) await((s, c) -> log.getLog(0, 0, Logger.ORDER_DESC, 2, c))).split("\n");
        assertTrue(desc.length == 2 && desc[0].endsWith("third") && desc[1].endsWith("second"));
        long later = System.currentTimeMillis() + 60_000;
        // A start one minute ahead matches no lines, which yields an empty string.
        assertEquals("", await((s, c) -> log.getLog(later, 0, Logger.ORDER_ASC, 0, c)));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        await((s, c) -> log.emailLog("me@example.org", activity, 0, 0, Logger.ORDER_ASC, 0, c));
        // emailLog hands the log to a send intent started from the given activity; the shadow
        // captures the intent instead of launching anything.
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("me@example.org", sent.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("second"));
        // Without an activity the call fails.
        assertThrows(RuntimeException.class, () -> await((s, c) -> log.emailLog("me@example.org", null, 0, 0, 1, 0, c)));

        await((s, c) -> log.uploadLog(url + "/api/log", 0, 0, Logger.ORDER_ASC, 0, c));
        assertTrue(kept("log").getString(0).contains("first"));
        // An upload to a path the server does not accept must throw.
        assertThrows(RuntimeException.class, () -> await((s, c) -> log.uploadLog(url + "/nothing", 0, 0, 1, 0, c)));

        log.setLogLevel(LogLevel.DEBUG);
        assertEquals(LogLevel.DEBUG, log.getLogLevel());
        log.playSound(ToneGenerator.TONE_PROP_BEEP);
        // The shadow records played tones, so the first entry is the beep just requested.
        assertEquals(ToneGenerator.TONE_PROP_BEEP, ShadowToneGenerator.getPlayedTones().get(0).type());
        await((s, c) -> log.destroyLog(c));
        assertEquals("", await((s, c) -> log.getLog(0, 0, Logger.ORDER_ASC, 0, c)));
    }

    @Test
    public void appGivesFreshTaskIds() {
        App tasks = new App(app);
        List<Integer> ids = new ArrayList<>();
        // Each call passes a task id to the callback, and two calls must receive different ids.
        tasks.startBackgroundTask(ids::add);
        tasks.startBackgroundTask(ids::add);
        assertEquals(2, ids.size());
        assertNotEquals(ids.get(0), ids.get(1));
    }

    @Test
    public void authorizationFollowsPermissionsAndProviders() throws Exception {
        Authorization auth = new Authorization(app);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Fine location alone maps to WHEN_IN_USE and full accuracy.
        assertEquals(PermissionStatus.WHEN_IN_USE, await((s, c) -> auth.requestPermission(c)));
        assertEquals(AccuracyAuthorization.FULL, await((s, c) -> auth.requestTemporaryFullAccuracy("why", c)));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        // Adding background location raises the status to ALWAYS.
        assertEquals(PermissionStatus.ALWAYS, await((s, c) -> auth.requestPermission(c)));
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Denying fine location gives DENIED even with background location granted, and accuracy
        // drops to REDUCED.
        assertEquals(PermissionStatus.DENIED, await((s, c) -> auth.requestPermission(c)));
        assertEquals(AccuracyAuthorization.REDUCED, await((s, c) -> auth.requestTemporaryFullAccuracy("why", c)));

        LocationManager lm = (LocationManager) app.getSystemService(LocationManager.class);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // enabled holds when any one provider is on, here network with GPS off; the status still
        // reflects the denied permission.
        assertTrue(!auth.getState().getGps() && auth.getState().getNetwork() && auth.getState().getEnabled());
        assertEquals(PermissionStatus.DENIED, auth.getState().getStatus());
    }

    @Test
    public void tokenIsCreatedOnceStoredPerHostAndDestroyed() throws Exception {
        TransistorAuthorizationService service = TransistorAuthorizationService.INSTANCE;
        String host = server.getAddress().getAddress().getHostAddress();
        // The first call registers with the server, which keeps the organisation sent.
        TransistorToken token = await((s, c) -> service.findOrCreateToken(app, "acme", "alice", url, c));
        assertEquals("acme", kept("register").getJSONObject(0).getString("org"));
        // A second call returns an equal token without registering again, so the server still
        // holds a single registration.
        assertEquals(token, await((s, c) -> service.findOrCreateToken(app, "acme", "alice", url, c)));
        assertEquals(1, kept("register").length());
        // Tokens are stored per host, so the check uses the host part of the URL.
        assertTrue(service.hasToken(app, host));
        await((s, c) -> service.destroyToken(app, url, c));
        assertFalse(service.hasToken(app, host));
        // Destroying a token that is already gone throws.
        assertThrows(RuntimeException.class, () -> await((s, c) -> service.destroyToken(app, url, c)));
        // Registration at a path the server does not serve throws and stores no token.
        assertThrows(RuntimeException.class, () -> await((s, c) -> service.findOrCreateToken(app, "acme", "alice", url + "/x", c)));
        assertFalse(service.hasToken(app, host));
    }
}
