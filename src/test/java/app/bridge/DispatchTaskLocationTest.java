/*
 * Tests the location-side kinds of DispatchTask and the broadcast receivers around them, under
 * Robolectric, with the shadow LocationManager supplying provider state and last-known locations.
 * Each test builds its task directly and runs it on the test thread. It then reads the effect from
 * shared preferences, from the receiver's state, from callback answers, from the TSLog store, or
 * from started activities and services. The fix helper sets only provider, latitude and time, so
 * every other Location field keeps its default, and longitude is set by the test where it matters.
 */
package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.dorbefen.locationmanager.BootReceiver;
import com.dorbefen.locationmanager.a.b0;
import com.dorbefen.locationmanager.activity.TSLocationManagerActivity;
import com.dorbefen.locationmanager.adapter.callback.TSGetLogCallback;
import com.dorbefen.locationmanager.adapter.callback.TSLocationCallback;
import com.dorbefen.locationmanager.data.LocationModel;
import com.dorbefen.locationmanager.data.SQLQuery;
import com.dorbefen.locationmanager.event.EventManager;
import com.dorbefen.locationmanager.event.LocationProviderChangeEvent;
import com.dorbefen.locationmanager.geofence.TSGeofence;
import com.dorbefen.locationmanager.location.TSLocationManager;
import com.dorbefen.locationmanager.logger.TSLog;
import com.dorbefen.locationmanager.service.FgsLaunchGate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

@RunWith(RobolectricTestRunner.class)
public class DispatchTaskLocationTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit creates a new test instance per test method, so these fields and the provider settings
     * made through lm start fresh for each test.
     */
    private final ShadowLocationManager lm = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));

    private static Location fix(String provider, double lat, long time) {
        Location l = new Location(provider);
        l.setLatitude(lat);
        l.setTime(time);
        return l;
    }

    @Test
    public void kind1FlagsRebootOnlyForBootCompleted() {
        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Read with default false, so only a stored true passes after boot completed.
        assertTrue(app.getSharedPreferences("state", 0).getBoolean("didDeviceReboot", false));
        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
        // Read with default true, so this passes only if package-replaced actually stored false
        // instead of leaving the key unset.
        assertEquals(false, app.getSharedPreferences("state", 0).getBoolean("didDeviceReboot", true));
    }

    /**
     * Sends the providers-changed broadcast and flattens the receiver's state into one string in
     * this order: enabled, GPS, network, status, accuracy authorization.
     */
    private static String providers(b0 receiver, Context context) {
        receiver.onReceive(context, new Intent(LocationManager.PROVIDERS_CHANGED_ACTION));
        LocationProviderChangeEvent s = receiver.state;
        return s.isEnabled() + " " + s.isGPSEnabled() + " " + s.isNetworkEnabled() + " " + s.getStatus() + " " + s.getAccuracyAuthorization();
    }

    @Test
    public void kind2ReadsProviderStateOnEachBroadcast() {
        b0 receiver = new b0();
        lm.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        lm.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // GPS on, network off and fine permission granted: enabled is true, status 4 is
        // WHEN_IN_USE in PermissionStatus, and accuracy authorization is 0.
        assertEquals("true true false 4 0", providers(receiver, app));
        lm.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Both providers off and the permission denied give enabled false and status 2, DENIED.
        // The same receiver object is reused, so the state is read again on each broadcast rather
        // than kept from the first.
        assertEquals("false false false 2 1", providers(receiver, app));
    }

    @Test
    public void kind4AnswersNewestFixOrError() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        TSLocationManager manager = new TSLocationManager(app);
        List<Object> answers = new ArrayList<>();
        TSLocationCallback callback = new TSLocationCallback() {
            public void onLocation(LocationModel location) {
                answers.add(location.json);
            }

            public void onError(Integer error) {
                answers.add(error);
            }
        };
        // With no last-known location on either provider, the callback receives error 1 and no
        // location.
        new DispatchTask(manager, 1.5, callback, 4).run();
        assertEquals(Arrays.asList((Object) 1), answers);
        lm.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LocationManager.GPS_PROVIDER, 10, 2000));
        lm.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(LocationManager.NETWORK_PROVIDER, 20, 1000));
        // Both providers now have a location. GPS has the later time, 2000 against 1000, so its
        // latitude 10 is answered.
        new DispatchTask(manager, 2.5, callback, 4).run();
        lm.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(LocationManager.NETWORK_PROVIDER, 30, 3000));
        // The network location at 3000 is now newer than GPS at 2000, so this run answers with
        // latitude 30.
        new DispatchTask(manager, 3.5, callback, 4).run();
        JSONObject gps = (JSONObject) answers.get(1), network = (JSONObject) answers.get(2);
        // Each answer carries the odometer value passed to its own run: 2.5 for the first, 3.5 for
        // the second.
        assertEquals("10.0 2000 2.5", gps.get("latitude") + " " + gps.get("timestamp") + " " + gps.get("odometer"));
        assertEquals("30.0 3000 3.5", network.get("latitude") + " " + network.get("timestamp") + " " + network.get("odometer"));
        // The manager keeps the value from the latest run as its odometer.
        assertEquals(3.5, manager.odometer, 0);
    }

    @Test
    public void kind6PolygonGeofenceEntersThenExits() {
        // The four vertices form a unit square from 0 to 1 on both axes.
        TSGeofence fence = new TSGeofence("square6", 0, 0, 100);
        fence.vertices.addAll(Arrays.asList(new double[]{0, 0}, new double[]{0, 1}, new double[]{1, 1}, new double[]{1, 0}));
        // Two points inside the square, then two outside at latitude 1.5; the expected log holds
        // one ENTER and one EXIT, so a second point on the same side adds no event.
        for (double[] at : new double[][]{{0.5, 0.5}, {0.6, 0.4}, {1.5, 0.5}, {1.5, 0.6}}) {
            Location location = fix("gps", at[0], 0);
            location.setLongitude(at[1]);
            // Every run gets a new task but the same fence, so whatever suppresses the repeated
            // events outlives each task.
            new DispatchTask(app, fence, location, 6).run();
        }
        List<String> events = new ArrayList<>();
        // The assertion right after getLog expects onSuccess to have run already; only lines
        // ending in the fence id count.
        TSLog.getLog(new SQLQuery(), new TSGetLogCallback() {
            public void onSuccess(String log) {
                for (String line : log.split("\n")) {
                    // The pattern strips everything up to the INFO level and its padding, leaving
                    // the event name and the fence id.
                    if (line.endsWith("square6")) events.add(line.replaceAll(".*INFO +", ""));
                }
            }

            public void onFailure(String error) {
                fail(error);
            }
        });
        assertEquals(Arrays.asList("ENTER square6", "EXIT square6"), events);
    }

    @Test
    public void kinds3And5And9StartActivityHandOnEventStartService() {
        // The three-argument task starts TSLocationManagerActivity with the string as its action
        // extra.
        new DispatchTask(new Intent(), app, "requestPermission").run();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(TSLocationManagerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("requestPermission", started.getStringExtra("action"));
        // The start comes from the application, not from an activity, and Android requires
        // FLAG_ACTIVITY_NEW_TASK for that.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        Object event = new Object();
        List<Object> heard = new ArrayList<>();
        // The method reference is cast to EventManager.c_2 to fit the constructor; the listener
        // must receive the event exactly once and as the same object.
        new DispatchTask(new EventManager(), (EventManager.c_2) heard::add, event, 5).run();
        assertEquals(1, heard.size());
        assertSame(event, heard.get(0));

        app.registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                // goAsync keeps the ordered broadcast open after onReceive returns, so the final
                // receiver runs only once the task has finished the pending result.
                new DispatchTask(new FgsLaunchGate(), context, goAsync(), 9).run();
            }
        }, new IntentFilter("gate"), Context.RECEIVER_EXPORTED);
        List<String> finished = new ArrayList<>();
        // The final receiver records the action, which shows the ordered broadcast was completed.
        app.sendOrderedBroadcast(new Intent("gate"), null, new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                finished.add(intent.getAction());
            }
        }, null, 0, null, null);
        // Idling the main looper delivers the ordered broadcast and any posted work before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(FgsLaunchGate.LocationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // The final receiver having run shows the pending result was finished rather than left
        // open.
        assertEquals(Arrays.asList("gate"), finished);
    }
}
