/*
 * Renders the device list in the two-line system row layout. The first line comes from the
 * activity's deviceNames, not from the item, so that list must stay index-aligned with the
 * adapter's items. The second line joins the item's temperature, humidity and an online or offline
 * string.
 */
package app.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import tw.com.ixrofen.ictrl_pro.R;
import tw.com.ixrofen.ictrl_pro.WidgetConfigActivity;

/** One row per device: the activity's "Room - Name" label over temperature, humidity and online state. */
public final class DeviceListAdapter extends ArrayAdapter<DeviceItem> {
    private final WidgetConfigActivity activity;

    public DeviceListAdapter(Context context, WidgetConfigActivity activity, List<DeviceItem> list) {
        // ArrayAdapter first fills text1 from the item's toString(); getView overwrites it right
        // after.
        super(context, android.R.layout.simple_list_item_2, android.R.id.text1, list);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        DeviceItem item = getItem(position);
        ((TextView) row.findViewById(android.R.id.text1)).setText(activity.deviceNames.get(position));
        ((TextView) row.findViewById(android.R.id.text2)).setText(item.temperature + "°C  " + item.humidity + "%  "
                + getContext().getString(item.online ? R.string.online : R.string.offline));
        return row;
    }
}
