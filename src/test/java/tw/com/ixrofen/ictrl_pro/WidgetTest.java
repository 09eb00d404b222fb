/*
 * Tests the widget configuration screen and the widget provider against a local device cloud
 * server started on a temporary JSON file. Each test writes a device list into that file, opens
 * WidgetConfigActivity or calls WidgetProvider, and then polls with await until the asynchronous
 * load reaches the main thread. The widget preferences map a widget id, as a string key, to the
 * chosen device id.
 */
package tw.com.ixrofen.ictrl_pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import devicecloud.DeviceCloudServer;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    /**
     * Devices of types 2, 1, 3 and 4; only Lamp (id 1) and Heater (id 4, offline, 18°C) should
     * become rows.
     */
    static final String FOUR = "{\"devices\":["
            + dev(1, "Lamp", "Kitchen", 2, true, 21.5) + "," + dev(2, "Hub", "Hall", 1, true, 20) + ","
            + dev(3, "Cam", "Door", 3, true, 20) + "," + dev(4, "Heater", "Bedroom", 4, false, 18) + "]}";

    final Context ctx = RuntimeEnvironment.getApplication();
    final AppWidgetManager manager = AppWidgetManager.getInstance(ctx);
    /**
     * Mode 0 is MODE_PRIVATE; keys are widget ids as strings and values are device ids.
     */
    final SharedPreferences prefs = ctx.getSharedPreferences("tw.com.ixrofen.ictrl_pro.WIDGET_PREFERENCES", 0);
    File data;
    HttpServer server;

    /**
     * Humidity is id times ten (Lamp 10, Heater 40), and t is a double, so dev(.., 18) prints
     * 18.0; the mac is always "m".
     */
    static String dev(int id, String name, String room, int type, boolean online, double t) {
        return "{\"id\":" + id + ",\"name\":\"" + name + "\",\"room\":\"" + room + "\",\"mac\":\"m\",\"type\":" + type
                + ",\"online\":" + online + ",\"sensors\":{\"temperature\":" + t + ",\"humidity\":" + id * 10 + "}}";
    }

    @Before
    public void setUp() throws Exception {
        data = File.createTempFile("devices", ".json");
        // Port 0 lets the system pick a free port, which is then read back from the server to
        // build the URL.
        server = DeviceCloudServer.start(0, data.getPath());
        System.setProperty("devicecloud.url", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void tearDown() {
        server.stop(0);
        System.clearProperty("devicecloud.url");
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 400 rounds of 25 ms, about ten seconds; idling the main looper each round runs
        // callbacks posted by background loads.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    WidgetConfigActivity open(String json, int widgetId) throws Exception {
        // Written before the activity is built, so its first load sees this device list.
        Files.writeString(data.toPath(), json);
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        WidgetConfigActivity a = Robolectric.buildActivity(WidgetConfigActivity.class, intent).setup().get();
        // A gone progress bar marks the end of loading, whether the load succeeded or failed.
        await(() -> a.progressBar.getVisibility() == View.GONE);
        return a;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void listsDevicesExceptTypes1And3InFileOrder() throws Exception {
        WidgetConfigActivity a = open(FOUR, 5);
        // Hub (type 1) and Cam (type 3) are left out, which leaves Lamp and then Heater in file
        // order.
        assertEquals(2, a.adapter.getCount());
        View row = a.adapter.getView(0, null, a.listView);
        assertEquals("Kitchen - Lamp", text(row, android.R.id.text1));
        // Temperature, humidity and online state are joined by two spaces; id 1 times ten gives
        // 10%.
        assertEquals("21.5°C  10%  Online", text(row, android.R.id.text2));
        row = a.adapter.getView(1, null, a.listView);
        assertEquals("Bedroom - Heater", text(row, android.R.id.text1));
        assertEquals("18.0°C  40%  Offline", text(row, android.R.id.text2));
        assertEquals(View.GONE, a.statusText.getVisibility());
        assertEquals(View.GONE, a.emptyText.getVisibility());
    }

    @Test
    public void noDevicesShowsEmptyText() throws Exception {
        assertEquals(View.VISIBLE, open("{\"devices\":[]}", 5).emptyText.getVisibility());
    }

    @Test
    public void stoppedServerOrBadBodyShowsFailure() throws Exception {
        // With the server up, a body that is not JSON fails the load; stopping the server then
        // makes the connection itself fail.
        assertEquals("Could not load devices", open("not json", 5).statusText.getText().toString());
        server.stop(0);
        WidgetConfigActivity a = open(FOUR, 5);
        assertEquals("Could not load devices", a.statusText.getText().toString());
        assertEquals(0, a.adapter.getCount());
    }

    @Test
    public void choosingSecondRowConfiguresTheWidget() throws Exception {
        int widgetId = shadowOf(manager).createWidget(WidgetProvider.class, R.layout.widget);
        WidgetConfigActivity a = open(FOUR, widgetId);
        // Position 1 is Heater, device id 4.
        a.listView.performItemClick(null, 1, 1);
        assertEquals(4, prefs.getInt(String.valueOf(widgetId), 0));
        View w = shadowOf(manager).getViewFor(widgetId);
        assertEquals("Heater", text(w, R.id.widgetName));
        assertEquals("Bedroom", text(w, R.id.widgetRoom));
        assertEquals("18.0°C", text(w, R.id.widgetTemperature));
        assertEquals("40%", text(w, R.id.widgetHumidity));
        assertEquals("Offline", text(w, R.id.widgetOnline));
        // A configuration activity must return RESULT_OK with the widget id and then finish.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(widgetId, shadowOf(a).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
        assertTrue(a.isFinishing());
    }

    @Test
    public void storedWidgetRefreshesFromServerAndIsForgottenOnDelete() throws Exception {
        int widgetId = shadowOf(manager).createWidget(WidgetProvider.class, R.layout.widget);
        // commit writes synchronously, unlike apply, so the provider sees the stored id at once.
        prefs.edit().putInt(String.valueOf(widgetId), 4).commit();
        // Same id 4, but with a new room, temperature and online state, so the updated views prove
        // a fresh fetch.
        Files.writeString(data.toPath(), "{\"devices\":[" + dev(4, "Heater", "Attic", 4, true, 23.5) + "]}");
        WidgetProvider provider = new WidgetProvider();
        provider.onUpdate(ctx, manager, new int[] {widgetId});
        // onUpdate loads in the background, so the test waits for the new temperature to reach the
        // widget views.
        await(() -> "23.5°C".equals(text(shadowOf(manager).getViewFor(widgetId), R.id.widgetTemperature)));
        View w = shadowOf(manager).getViewFor(widgetId);
        assertEquals("Attic", text(w, R.id.widgetRoom));
        assertEquals("Online", text(w, R.id.widgetOnline));
        provider.onDeleted(ctx, new int[] {widgetId});
        assertFalse(prefs.contains(String.valueOf(widgetId)));
    }
}
