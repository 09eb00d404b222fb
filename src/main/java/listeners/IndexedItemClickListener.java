/*
 * Handles a tap in the widget configuration list; kind 2 is the only kind that acts. The order
 * matters: the device id is saved before the widget is drawn, and the result is set before finish
 * so that the host receives it.
 */
package listeners;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import app.widget.DeviceItem;
import app.widget.WidgetRefreshTask;

import tw.com.ixrofen.ictrl_pro.WidgetConfigActivity;

/**
 * List click listener; the kind picks the action. Kind 2: the chosen device becomes the configured
 * widget's device, the widget shows it at once and the activity returns RESULT_OK.
 */
public final class IndexedItemClickListener implements AdapterView.OnItemClickListener {
    private final int kind;
    private final WidgetConfigActivity activity;

    public IndexedItemClickListener(int kind, WidgetConfigActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (kind != 2) return;
        // position indexes activity.devices directly, so the list must show the devices in the
        // same order as that list.
        DeviceItem item = activity.devices.get(position);
        int widgetId = activity.appWidgetId;
        // WidgetProvider reads the device id back with getInt under the widget id as a string.
        activity.getSharedPreferences("tw.com.ixrofen.ictrl_pro.WIDGET_PREFERENCES", Context.MODE_PRIVATE).edit()
                .putInt(Integer.toString(widgetId), item.id).apply();
        // The write above uses apply, which updates the in-memory preferences at once and writes
        // to disk later, so a read made while drawing here already sees the new device id.
        WidgetRefreshTask.show(activity, AppWidgetManager.getInstance(activity), widgetId, item);
        // The result must carry EXTRA_APPWIDGET_ID with RESULT_OK for the host to keep the widget
        // it asked to configure.
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId));
        activity.finish();
    }
}
