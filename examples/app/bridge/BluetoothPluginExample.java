package app.bridge;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tw.com.ixrofen.ictrl_pro.MainActivity;

/** Does the engine's part: attaches the Bluetooth plug-in to the app's activity and calls each method. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothPluginExample {
    @Test
    public void run() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(BluetoothPlugin.CONNECT);
        BluetoothPlugin plugin = new BluetoothPlugin();
        plugin.onAttachedToEngine(new e6.a_2(activity.getApplicationContext()));
        plugin.onAttachedToActivity(new plugins.ActivityBinding(activity));
        plugin.bluetoothAdapter.setName("Living room hub");
        BluetoothDevice lamp = plugin.bluetoothAdapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(lamp).setName("Lamp");
        shadowOf(plugin.bluetoothManager).addDevice(BluetoothProfile.GATT, BluetoothProfile.STATE_CONNECTED, lamp);
        for (String method : BluetoothPlugin.METHODS) {
            plugin.channel.send(method, null, new replies.ResultReply() {
                public void success(Object result) {
                    System.out.println(method + " -> " + result);
                }

                public void error(String code, String message, Object details) {
                    System.out.println(method + " -> error " + code + ": " + message);
                }
            });
        }
    }
}
