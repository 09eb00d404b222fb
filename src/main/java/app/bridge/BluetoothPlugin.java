/*
 * Answers calls on the app.bridge/bluetooth channel. onAttachedToEngine must run first: it stores
 * the context, makes this object the channel's handler and fetches the Bluetooth manager and
 * adapter. onAttachedToActivity then supplies the activity used to ask for permission and
 * registers for its answers. A call with a known name gets a callback that is fed the permission
 * result. That happens right away when the permission is held or not needed, otherwise once
 * onRequestPermissionsResult finds the callback in pending by its request code.
 */
package app.bridge;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import channels.InvokeChannel;
import plugins.ActivityBinding;
import replies.ResultReply;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * The Bluetooth plug-in. Each method call on its channel gets a BluetoothStateCallback whose kind
 * is the method's index in METHODS, once BLUETOOTH_CONNECT is checked (asked for when missing).
 */
public final class BluetoothPlugin implements plugins.Plugin, plugins.ActivityAware, InvokeChannel.Handler,
        ActivityBinding.PermissionsListener {
    static final String TAG = "BluetoothPlugin";
    static final String CONNECT = Manifest.permission.BLUETOOTH_CONNECT;
    /**
     * Inserting or reordering names shifts the kind handed to BluetoothStateCallback for every
     * name after the change.
     */
    static final List<String> METHODS = Arrays.asList("getAdapterName", "turnOn", "turnOff", "getSystemDevices");

    public BluetoothAdapter bluetoothAdapter;
    public BluetoothManager bluetoothManager;
    public ActivityBinding activityBinding;
    public InvokeChannel channel;
    private Context context;
    // Callbacks waiting for the user's answer, by permission request code.
    private final HashMap<Integer, PermissionResultListener> pending = new HashMap<>();
    /**
     * Incremented before each request, so the first code is 1 and each pending callback gets its
     * own key.
     */
    private int lastRequestCode;

    @Override
    public void onAttachedToEngine(plugins.PluginBinding binding) {
        context = binding.context;
        channel = new InvokeChannel("app.bridge/bluetooth");
        channel.setMethodCallHandler(this);
        bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();
    }

    @Override
    public void onDetachedFromEngine(plugins.PluginBinding binding) {
        // Clearing the handler stops the channel from calling into this plug-in after detachment.
        channel.setMethodCallHandler(null);
        channel = null;
    }

    @Override
    public void onAttachedToActivity(ActivityBinding binding) {
        activityBinding = binding;
        binding.addRequestPermissionsResultListener(this);
    }

    @Override
    public void onMethodCall(String method, Object arguments, ResultReply reply) {
        int kind = METHODS.indexOf(method);
        if (kind < 0) {
            // The unknown method's name doubles as the error code.
            reply.error(method, "Unknown method " + method, null);
            return;
        }
        BluetoothStateCallback callback = new BluetoothStateCallback(this, reply, kind);
        // Below API level S, BLUETOOTH_CONNECT is not a runtime permission, so the callback is
        // told it is granted without a check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || context.checkSelfPermission(CONNECT) == PackageManager.PERMISSION_GRANTED) {
            callback.onPermissionResult(CONNECT, true);
        } else {
            pending.put(++lastRequestCode, callback);
            // Needs onAttachedToActivity to have run. The request code ties the later answer back
            // to this callback.
            activityBinding.activity.requestPermissions(new String[] {CONNECT}, lastRequestCode);
        }
    }

    @Override
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionResultListener listener = pending.remove(requestCode);
        if (listener == null) {
            // False leaves request codes this plug-in never issued to the binding's other
            // listeners.
            return false;
        }
        // An empty result means the request was cancelled: not granted.
        listener.onPermissionResult(CONNECT, grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
        return true;
    }

    public void log(int level, String message) {
        Log.println(level, TAG, message);
    }

    public static HashMap<String, Object> deviceToMap(BluetoothDevice device) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("address", device.getAddress());
        map.put("name", device.getName());
        return map;
    }

    public void invokeMethodUIThread(String method, HashMap arguments) {
        // Posting to a Handler on the main looper runs the dispatch on the UI thread, whichever
        // thread calls this.
        new Handler(Looper.getMainLooper()).post(new DispatchTask(this, method, arguments, 0));
    }
}
