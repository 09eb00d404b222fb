package app.bridge;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * kind 0 replies with the adapter name, 1 turns Bluetooth on, 2 turns it off, and any other value
 * lists connected devices. Each path replies exactly once through the callback.
 */
public final class BluetoothStateCallback implements PermissionResultListener {
    public final int kind;
    public final replies.ResultReply callback;
    public final BluetoothPlugin owner;


    public BluetoothStateCallback(BluetoothPlugin owner, replies.ResultReply callback, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void onPermissionResult(String permission, boolean granted) {
        switch (kind) {
            // This path never checks the permission result.
            case 0:
                BluetoothAdapter bluetoothAdapter = owner.bluetoothAdapter;
                String adapterName;
                if (bluetoothAdapter != null) {
                    adapterName = bluetoothAdapter.getName();
                } else {
                    // Without an adapter the reply is "N/A", and a null name becomes an empty
                    // string, so success never receives null.
                    adapterName = "N/A";
                }
                if (adapterName == null) {
                    adapterName = "";
                }
                callback.success(adapterName);
                break;

            case 1:
                replies.ResultReply onResult = callback;
                BluetoothPlugin onPlugin = owner;
                if (!granted) {
                    onPlugin.getClass();
                    onResult.error("turnOn", "Permission " + permission + " required to turn Bluetooth on", null);
                } else if (onPlugin.bluetoothAdapter.isEnabled()) {
                    // FALSE means Bluetooth was already on and no request was shown.
                    onResult.success(Boolean.FALSE);
                } else {
                    Intent intent = new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE");
                    ((embedding.HostActivity) ((plugins.ActivityBinding) onPlugin.activityBinding).activity).startActivityForResult(intent, 13106);
                    // TRUE only means the request screen was launched, not that Bluetooth is now
                    // on.
                    onResult.success(Boolean.TRUE);
                }
                break;

            case 2:
                replies.ResultReply offResult = callback;
                BluetoothPlugin offPlugin = owner;
                if (!granted) {
                    offPlugin.getClass();
                    offResult.error("turnOff", "Permission " + permission + " required to turn Bluetooth off", null);
                    break;
                } else if (!offPlugin.bluetoothAdapter.isEnabled()) {
                    // An adapter that is already off counts as success. Otherwise the reply is
                    // whatever disable() returns.
                    offResult.success(Boolean.TRUE);
                    break;
                } else {
                    offResult.success(offPlugin.bluetoothAdapter.disable());
                    break;
                }

            default:
                replies.ResultReply devicesResult = callback;
                BluetoothPlugin devicesPlugin = owner;
                if (!granted) {
                    devicesPlugin.getClass();
                    devicesResult.error("getSystemDevices", "Permission " + permission + " required to get system devices", null);
                } else {
                    List<BluetoothDevice> connectedDevices = devicesPlugin.bluetoothManager.getConnectedDevices(7);
                    ArrayList arrayList = new ArrayList();
                    for (BluetoothDevice bluetoothDevice : connectedDevices) {
                        arrayList.add(BluetoothPlugin.deviceToMap(bluetoothDevice));
                    }
                    // No connected devices gives a map whose "devices" entry is an empty list.
                    HashMap map = new HashMap();
                    map.put("devices", arrayList);
                    devicesResult.success(map);
                }
                break;
        }
    }
}
