/*
 * Filled from a device's JSON by WidgetRefreshTask and read by DeviceListAdapter and
 * WidgetRefreshTask.show.
 */
package app.widget;

/** One device of the device cloud as the widget shows it. */
public final class DeviceItem {
    public String name;
    public String room;
    public int id;
    public boolean online;
    public double temperature;
    public int humidity;
}
