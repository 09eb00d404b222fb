/*
 * Drives the Bluetooth plug-in's channel from a test. phone() prepares the simulated phone by
 * granting the connect permission, naming the adapter and registering one connected GATT device.
 * run() builds MainActivity, applies phone() to it, then sends every name in
 * BluetoothPlugin.METHODS. send() prints each reply, success or error, under the method's name.
 * phone() has to come before the sends, because the plug-in checks the permission on every call.
 */
package app.bridge;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;

import channels.InvokeChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tw.com.ixrofen.ictrl_pro.MainActivity;

/** Does the engine's UI side: launches the app, then calls each method on the Bluetooth plug-in's channel. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothPluginExample {
    /** Prints each reply on the channel under the method's name. */
    public static void send(String method) {
        // Arguments are always null, since onMethodCall picks its action from the method name
        // alone.
        InvokeChannel.named("app.bridge/bluetooth").send(method, null, new replies.ResultReply() {
            public void success(Object result) {
                System.out.println(method + " -> " + result);
            }

            public void error(String code, String message, Object details) {
                System.out.println(method + " -> error " + code + ": " + message);
            }
        });
    }

    /** The phone's side: Bluetooth allowed, the adapter named, one device connected. */
    public static void phone(MainActivity activity) {
        // Granting CONNECT first lets onMethodCall answer at once instead of asking the activity
        // for the permission.
        shadowOf(activity.getApplication()).grantPermissions(BluetoothPlugin.CONNECT);
        BluetoothManager manager = activity.getApplicationContext().getSystemService(BluetoothManager.class);
        manager.getAdapter().setName("Living room hub");
        BluetoothDevice lamp = manager.getAdapter().getRemoteDevice("00:11:22:33:44:55");
        shadowOf(lamp).setName("Lamp");
        shadowOf(manager).addDevice(BluetoothProfile.GATT, BluetoothProfile.STATE_CONNECTED, lamp);
    }

    @Test
    public void run() {
        phone(Robolectric.buildActivity(MainActivity.class).setup().get());
        for (String method : BluetoothPlugin.METHODS) {
            send(method);
        }
    }
}
