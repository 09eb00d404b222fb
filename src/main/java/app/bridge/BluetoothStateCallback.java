/*
 * Answers a Bluetooth request once its permission check has finished, choosing the action from the
 * kind fixed at construction and sending exactly one reply per callback. Adapter and manager
 * access goes through the owning plugin, and launching the enable prompt goes through the owner's
 * activity binding.
 */
package app.bridge;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * kind 0 replies with the adapter name, 1 turns Bluetooth on, 2 turns it off, and any other value
 * lists connected devices. Each path replies exactly once.
 */
public final class BluetoothStateCallback implements PermissionResultListener {
    /**
     * Fixed at construction; any value other than 0, 1 or 2 takes the connected-devices branch.
     */
    public final int kind;
    /**
     * Receives the single success or error for this request.
     */
    public final replies.ResultReply reply;
    /**
     * Source of the adapter, manager and activity used by every branch.
     */
    public final BluetoothPlugin owner;


    public BluetoothStateCallback(BluetoothPlugin owner, replies.ResultReply reply, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.reply = reply;
    }

    @Override
    public final void onPermissionResult(String permission, boolean granted) {
        switch (kind) {
            case 0:
                BluetoothAdapter bluetoothAdapter = owner.bluetoothAdapter;
                String adapterName;
                // With no adapter the reply is "N/A"; with an adapter whose name is null it is the
                // empty string.
                if (bluetoothAdapter != null) {
                    adapterName = bluetoothAdapter.getName();
                } else {
                    adapterName = "N/A";
                }
                if (adapterName == null) {
                    adapterName = "";
                }
                reply.success(adapterName);
                break;

            case 1:
                // Error replies include the permission name, for example "Permission X required to
                // turn Bluetooth on".
                if (!granted) {
                    Objects.requireNonNull(owner);
                    reply.error("turnOn", "Permission " + permission + " required to turn Bluetooth on", null);
                } else if (owner.bluetoothAdapter.isEnabled()) {
                    reply.success(Boolean.FALSE);
                } else {
                    Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    owner.activityBinding.activity.startActivityForResult(intent, 13106);
                    // TRUE is sent right after the enable prompt is launched, before the user
                    // answers, so it does not mean Bluetooth is now on.
                    reply.success(Boolean.TRUE);
                }
                break;

            case 2:
                if (!granted) {
                    Objects.requireNonNull(owner);
                    reply.error("turnOff", "Permission " + permission + " required to turn Bluetooth off", null);
                    break;
                } else if (!owner.bluetoothAdapter.isEnabled()) {
                    // Already off counts as success, so the reply is TRUE without calling
                    // disable().
                    reply.success(Boolean.TRUE);
                    break;
                } else {
                    // Replies with whatever disable() returns, which can be false when the adapter
                    // refuses.
                    reply.success(owner.bluetoothAdapter.disable());
                    break;
                }

            default:
                if (!granted) {
                    Objects.requireNonNull(owner);
                    reply.error("getSystemDevices", "Permission " + permission + " required to get system devices", null);
                } else {
                    // Only devices connected over the GATT profile are listed; with none connected
                    // the reply is a map whose "devices" list is empty.
                    List<BluetoothDevice> connectedDevices = owner.bluetoothManager.getConnectedDevices(BluetoothProfile.GATT);
                    ArrayList<HashMap<String, Object>> deviceMaps = new ArrayList<>();
                    for (BluetoothDevice device : connectedDevices) {
                        // Each device becomes a map through the plugin's shared converter, so
                        // entries match what other plugin replies send.
                        deviceMaps.add(BluetoothPlugin.deviceToMap(device));
                    }
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("devices", deviceMaps);
                    reply.success(map);
                }
                break;
        }
    }
}
