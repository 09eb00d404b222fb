/*
 * Refreshes one home-screen widget from the device cloud. doInBackground takes the first params,
 * fetches that device by id through the provider's Api client and parses it into a DeviceItem.
 * onPostExecute, back on the main thread, passes the item to show(). show() fills a fresh
 * RemoteViews and hands it to the widget manager. Any failure, whether HTTP status, network or
 * JSON, is logged and yields null, and a null item leaves the widget as it was.
 */
package app.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.RemoteViews;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

import tw.com.ixrofen.ictrl_pro.R;
import tw.com.ixrofen.ictrl_pro.WidgetProvider;

/** Fetches one widget's device from the device cloud and shows it; on failure the widget keeps its views. */
public final class WidgetRefreshTask extends AsyncTask<WidgetUpdateParams, Void, DeviceItem> {
    private final WidgetProvider provider;
    private WidgetUpdateParams params;

    public WidgetRefreshTask(WidgetProvider provider) {
        this.provider = provider;
    }

    @Override
    protected DeviceItem doInBackground(WidgetUpdateParams... all) {
        // Kept in a field because onPostExecute receives only the result but still needs the
        // context, manager and widget id.
        params = all[0];
        Request request = new Request.Builder().url("https://api.devicecloud.example/devices/" + params.deviceId).build();
        // try-with-resources closes the response, and with it the body, on every path.
        try (Response response = provider.api.client.newCall(request).execute()) {
            if (!response.isSuccessful()) throw new java.io.IOException("HTTP " + response.code());
            JSONObject device = new JSONObject(response.body().string());
            JSONObject sensors = device.optJSONObject("sensors");
            DeviceItem item = new DeviceItem();
            item.id = device.getInt("id");
            item.name = device.getString("name");
            item.room = device.getString("room");
            item.online = device.getBoolean("online");
            // A missing sensors object or field reads as 0. A missing id, name, room or online
            // throws and ends in the catch.
            item.temperature = sensors == null ? 0.0 : sensors.optDouble("temperature", 0);
            item.humidity = sensors == null ? 0 : sensors.optInt("humidity", 0);
            return item;
        } catch (Exception e) {
            Log.e("WidgetRefresh", "refresh of widget " + params.appWidgetId + " failed", e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(DeviceItem item) {
        if (item != null) show(params.context, params.appWidgetManager, params.appWidgetId, item);
    }

    /** Sets the widget's views to the device's name, room, values and online state. */
    public static void show(Context context, AppWidgetManager manager, int appWidgetId, DeviceItem item) {
        // A new RemoteViews sets all five texts every time, so no value from an earlier refresh is
        // left behind.
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget);
        views.setTextViewText(R.id.widgetName, item.name);
        views.setTextViewText(R.id.widgetRoom, item.room);
        views.setTextViewText(R.id.widgetTemperature, item.temperature + "°C");
        views.setTextViewText(R.id.widgetHumidity, item.humidity + "%");
        views.setTextViewText(R.id.widgetOnline, context.getString(item.online ? R.string.online : R.string.offline));
        manager.updateAppWidget(appWidgetId, views);
    }
}
