/*
 * Drives the Bluetooth plug-in through its method channel inside a MainActivity launched by
 * Robolectric, and sets adapter state through the shadow adapter. Each test starts from launch,
 * which reaches the plug-in through the activity's plug-in list. Calls are sent with call, which
 * captures the answer in a Reply; grant must run first for methods that need the connect
 * permission. The tests check replies, started activities, permission requests, and that messages
 * to the other side go through the main looper and stop once the activity is destroyed.
 */
package app.bridge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.pm.PackageManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowLog;

import channels.InvokeChannel;
import tw.com.ixrofen.ictrl_pro.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class BluetoothPluginTest {
    /**
     * Keeps only the success value or the error code; message and details are dropped. Both stay
     * null until the plug-in answers, which is how a test sees a pending call.
     */
    static class Reply implements replies.ResultReply {
        Object value;
        String code;

        public void success(Object result) {
            value = result;
        }

        public void error(String code, String message, Object details) {
            this.code = code;
        }
    }

    ActivityController<MainActivity> launched;
    MainActivity activity;
    BluetoothPlugin plugin;
    ShadowBluetoothAdapter adapter;

    /** Launches MainActivity, which attaches the app's plug-ins. */
    @Before
    public void launch() {
        launched = Robolectric.buildActivity(MainActivity.class).setup();
        activity = launched.get();
        // The cast expects the BluetoothPlugin first among the attached plug-ins. The shadow wraps
        // the plug-in's own adapter, so state set through it is exactly what the plug-in reads.
        plugin = (BluetoothPlugin) activity.plugins.get(0);
        adapter = shadowOf(plugin.bluetoothAdapter);
    }

    Reply call(String method) {
        Reply reply = new Reply();
        // Arguments are always null here, and the Reply is returned whether or not the plug-in has
        // answered yet.
        InvokeChannel.named("app.bridge/bluetooth").send(method, null, reply);
        return reply;
    }

    void grant() {
        // Granted on the application, so the permission also holds for activities launched later
        // in the same test.
        shadowOf(activity.getApplication()).grantPermissions(BluetoothPlugin.CONNECT);
    }

    @Test
    public void getAdapterNameRepliesTheName() {
        grant();
        // The name is set on the plug-in's adapter, so the reply must echo it unchanged.
        plugin.bluetoothAdapter.setName("Hub");
        assertEquals("Hub", call("getAdapterName").value);
    }

    @Test
    public void turnOnAsksToEnableOnlyWhenOff() {
        grant();
        adapter.setEnabled(false);
        // With the adapter off, the plug-in replies true and asks to enable it.
        assertEquals(true, call("turnOn").value);
        // The enable request must have been started for a result under this request code.
        assertEquals(13106, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        adapter.setEnabled(true);
        // With the adapter on, the reply is false. getNextStartedActivityForResult removed the
        // earlier start from the queue, so null below means no new start.
        assertEquals(false, call("turnOn").value);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void turnOffDisablesAndRepliesTrueWhenAlreadyOff() {
        grant();
        adapter.setEnabled(true);
        // The first call switches an enabled adapter off and replies true.
        assertEquals(true, call("turnOff").value);
        assertFalse(plugin.bluetoothAdapter.isEnabled());
        // A second call on an adapter that is already off still replies true, not an error.
        assertEquals(true, call("turnOff").value);
    }

    @Test
    public void getSystemDevicesListsConnectedDevices() {
        grant();
        // getRemoteDevice creates a device for the address; it only appears in the reply once the
        // manager shadow lists it as connected under GATT.
        BluetoothDevice lamp = plugin.bluetoothAdapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(lamp).setName("Lamp");
        // The expected reply is one map with a devices list that holds one address and name map
        // per connected device.
        shadowOf(plugin.bluetoothManager).addDevice(BluetoothProfile.GATT, BluetoothProfile.STATE_CONNECTED, lamp);
        assertEquals(Map.of("devices", List.of(Map.of("address", "00:11:22:33:44:55", "name", "Lamp"))),
                call("getSystemDevices").value);
    }

    @Test
    public void deniedPermissionRepliesErrorNamedByMethod() {
        // Denied on the application, so the denial carries over to every activity relaunched in
        // the loop.
        shadowOf(activity.getApplication()).denyPermissions(BluetoothPlugin.CONNECT);
        for (String method : new String[] {"turnOn", "turnOff", "getSystemDevices"}) {
            // A fresh activity: one has a single permission request open at a time.
            launch();
            Reply reply = call(method);
            // No answer yet: the plug-in asks for the permission and waits for its result before
            // replying.
            assertNull(reply.code);
            PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            assertArrayEquals(new String[] {BluetoothPlugin.CONNECT}, request.requestedPermissions);
            // The denial is fed back under the request's own code so the plug-in can match it to
            // the pending call; the error code it then sends is the method's name.
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[] {PackageManager.PERMISSION_DENIED});
            assertEquals(method, reply.code);
        }
    }

    @Test
    public void invokeMethodUIThreadReachesOtherSideUntilDetached() {
        List<String> received = new ArrayList<>();
        InvokeChannel channel = plugin.channel;
        channel.otherSide = (method, arguments, reply) -> received.add(method);
        // The message is only posted to the main looper, so nothing arrives until the looper is
        // idled.
        plugin.invokeMethodUIThread("stateChanged", new HashMap());
        assertTrue(received.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("stateChanged"), received);

        // Destroying the activity detaches the plug-in, and the plug-in's channel becomes null.
        launched.destroy();
        assertNull(plugin.channel);
        // A message sent after detaching is dropped rather than delivered, and the first log line
        // under TAG ends with its method name.
        plugin.invokeMethodUIThread("late", new HashMap());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("stateChanged"), received);
        assertTrue(ShadowLog.getLogsForTag(BluetoothPlugin.TAG).get(0).msg.endsWith("late"));
    }
}
