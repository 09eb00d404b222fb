/*
 * The single argument handed to WidgetRefreshTask: deviceId picks the device fetched and
 * appWidgetId the widget updated.
 */
package app.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;

/** What one widget refresh needs: the widget, its manager and the device it shows. */
public final class WidgetUpdateParams {
    public Context context;
    public int deviceId;
    public int appWidgetId;
    public AppWidgetManager appWidgetManager;
}
