/*
 * Configuration screen for a home-screen widget. It reads the widget id from the launching intent,
 * starts an HTTP request for the device list and shows the result in a ListView. The reply comes
 * back through onDevicesReceived, which filters and parses the devices into the parallel devices
 * and deviceNames lists and then posts a UiUpdateTask. Any parse failure goes to onDevicesFailed
 * instead. The adapter is built over the same devices list that onDevicesReceived fills, and item
 * clicks are handled by an IndexedItemClickListener bound to this activity.
 */
package tw.com.ixrofen.ictrl_pro;

import okhttp3.Request;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.widget.Api;
import app.widget.DeviceItem;
import app.widget.DeviceListAdapter;
import app.widget.UiUpdateTask;

import common.IndexedCallback;

import listeners.IndexedItemClickListener;

public class WidgetConfigActivity extends Activity {
    private static final String TAG = "WidgetConfig";

    /**
     * Set to this in onCreate; the reply handlers use it to post work to the main thread.
     */
    public WidgetConfigActivity activity;
    public DeviceListAdapter adapter;
    public ListView listView;
    public ProgressBar progressBar;
    public TextView statusText;
    public TextView emptyText;

    /**
     * Display labels kept in the same order as devices: each accepted device adds one entry to
     * each list at the same index.
     */
    public final ArrayList<String> deviceNames = new ArrayList<>();
    public final ArrayList<DeviceItem> devices = new ArrayList<>();
    public int appWidgetId;

    public final void onDevicesFailed() {
        Log.e(TAG, "failedDevices called");
        // Posts UiUpdateTask with argument 1; the success path posts it with 0.
        activity.runOnUiThread(new UiUpdateTask(this, 1));
    }

    public final void onDevicesReceived(JSONObject response) {
        // The adapter reads these lists on the main thread, so a reply from a worker thread is
        // handled there.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            activity.runOnUiThread(() -> onDevicesReceived(response));
            return;
        }
        Log.d(TAG, "gotDevices called");
        try {
            // Both lists are cleared first, so a repeated reply replaces the earlier entries
            // rather than appending to them. If parsing fails partway, the entries added before
            // the failure stay in the lists.
            devices.clear();
            deviceNames.clear();

            JSONArray deviceArray = response.getJSONArray("devices");
            Log.d(TAG, "Total devices in response: " + deviceArray.length());
            for (int i = 0; i < deviceArray.length(); ++i) {
                JSONObject device = deviceArray.getJSONObject(i);
                int type = device.optInt("type", -1);
                Log.d(TAG, "Device[" + i + "] id=" + device.optInt("id") + " type=" + type + " name=" + device.optString("name"));

                // Devices with type 1 or 3 are left out; a device with no type field is kept, and
                // its logged type reads -1.
                if (device.has("type") && (device.getInt("type") == 1 || device.getInt("type") == 3)) {
                    Log.d(TAG, "Device[" + i + "] skipped (filtered type)");
                } else {
                    // Missing sensors or readings default to 0 rather than rejecting the device.
                    double temperature = 0.0;
                    int humidity = 0;
                    if (device.has("sensors") && device.getJSONObject("sensors").has("temperature")) {
                        temperature = device.getJSONObject("sensors").optDouble("temperature", 0);
                    }
                    if (device.has("sensors") && device.getJSONObject("sensors").has("humidity")) {
                        humidity = device.getJSONObject("sensors").optInt("humidity", 0);
                    }

                    // A device without a MAC address is rejected with a JSONException
                    device.getString("mac");
                    // name, room, id and online are required; a missing one throws JSONException,
                    // which ends the whole loop and routes to onDevicesFailed.
                    String name = device.getString("name");
                    String room = device.getString("room");
                    int id = device.getInt("id");
                    boolean online = device.getBoolean("online");
                    DeviceItem item = new DeviceItem();
                    item.name = name;
                    item.room = room;
                    item.id = id;
                    item.online = online;
                    item.temperature = temperature;
                    item.humidity = humidity;
                    devices.add(item);

                    // The label is the room, a spaced dash, then the name; for example, room
                    // Kitchen and name Lamp give "Kitchen - Lamp".
                    deviceNames.add(room + " - " + name);
                    Log.d(TAG, "Device[" + i + "] added to list: " + room + " - " + name);
                }
            }
            Log.d(TAG, "Final list size: " + deviceNames.size() + ", updating UI");
            activity.runOnUiThread(new UiUpdateTask(this, 0));

        } catch (JSONException e) {
            Log.e(TAG, "JSONException in gotDevices", e);
            onDevicesFailed();
        } catch (Exception e) {
            Log.e(TAG, "Unexpected exception in gotDevices", e);
            onDevicesFailed();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.widget_config);

        progressBar = findViewById(R.id.loadingProgress);
        statusText = findViewById(R.id.loadingText);
        emptyText = findViewById(R.id.emptyText);

        // A cancelled result is set first, so leaving the screen before a device is chosen reports
        // cancellation to the widget host.
        setResult(RESULT_CANCELED);
        this.activity = this;

        this.appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // A missing extra reads as INVALID_APPWIDGET_ID and closes the activity; finish() does
            // not return early, so the fetch below still starts. Without any extras the id stays
            // INVALID_APPWIDGET_ID and setup continues.
            this.appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
            if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
                finish();
            }
        }

        try {
            Log.d(TAG, "Creating Api and fetching devices for appWidgetId=" + appWidgetId);
            Api api = new Api(getBaseContext());
            api.activity = this;
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url("https://api.devicecloud.example/devices");
            // OkHttp delivers the reply on a background thread to an IndexedCallback built with
            // this Api, which holds this activity. Exceptions raised here are caught, so the list
            // setup below still runs.
            api.client.newCall(requestBuilder.build()).enqueue(new IndexedCallback(27, api));
        } catch (Exception e) {
            Log.e(TAG, "Failed to create Api or start getDevices", e);
            e.printStackTrace();
        }

        listView = findViewById(R.id.widgetDeviceList);
        // The adapter is handed the same devices list that onDevicesReceived fills.
        adapter = new DeviceListAdapter(this, this, devices);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new IndexedItemClickListener(2, this));
    }
}
