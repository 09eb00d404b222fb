/*
 * Keeps home-screen widgets tied to devices. Each widget's device id is stored in private
 * SharedPreferences, keyed by the widget id as a decimal string. onUpdate starts one
 * WidgetRefreshTask for every widget that has a stored id, and onDeleted drops the entries of
 * removed widgets.
 */
package tw.com.ixrofen.ictrl_pro;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.SharedPreferences;

import app.widget.Api;
import app.widget.WidgetRefreshTask;
import app.widget.WidgetUpdateParams;

public class WidgetProvider extends AppWidgetProvider {

    public Api api;

    @Override
    public final void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        SharedPreferences.Editor editor = context.getSharedPreferences("tw.com.ixrofen.ictrl_pro.WIDGET_PREFERENCES", Context.MODE_PRIVATE).edit();
        for (int appWidgetId : appWidgetIds) {
            editor.remove(Integer.toString(appWidgetId));
        }
        // apply() writes all the queued removals at once, in the background.
        editor.apply();
    }

    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        try {
            // A failure here is only printed, and the loop below still runs.
            api = new Api(context);
        } catch (Exception e) {
            e.printStackTrace();
        }

        for (int appWidgetId : appWidgetIds) {
            int deviceId = context.getSharedPreferences("tw.com.ixrofen.ictrl_pro.WIDGET_PREFERENCES", Context.MODE_PRIVATE).getInt(Integer.toString(appWidgetId), 0);
            // 0 is the default for a widget with no saved device, so such widgets are skipped.
            if (deviceId != 0) {
                WidgetUpdateParams params = new WidgetUpdateParams();
                params.context = context;
                params.deviceId = deviceId;
                params.appWidgetId = appWidgetId;
                params.appWidgetManager = appWidgetManager;
                new WidgetRefreshTask(this).execute(params);
            }
        }
    }
}
