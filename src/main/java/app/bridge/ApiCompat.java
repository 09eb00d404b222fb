/*
 * Each static method forwards its arguments to a single newer Android platform call covering image
 * readers, sync fences, back-navigation callbacks, typed intent extras, Bluetooth scan filters and
 * stylus handwriting. The class keeps no state, and no method depends on another being called
 * first.
 */
package app.bridge;

import android.app.Notification;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.content.Intent;
import android.graphics.ImageFormat;
import android.hardware.HardwareBuffer;
import android.hardware.SyncFence;
import android.media.ImageReader;
import android.view.View;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import embedding.BackCallback;

public abstract class ApiCompat {
    public static void doNothing() {
    }

    /**
     * Requests buffers that the GPU can sample, so produced images can be read as textures.
     */
    public static void setGpuSampledUsage(ImageReader.Builder builder) {
        builder.setUsage(HardwareBuffer.USAGE_GPU_SAMPLED_IMAGE);
    }

    public static void setPrivateImageFormat(ImageReader.Builder builder) {
        builder.setImageFormat(ImageFormat.PRIVATE);
    }

    public static void setMaxImages(ImageReader.Builder builder) {
        // Caps the reader at seven images held at once; acquiring another before closing an
        // earlier one makes ImageReader throw.
        builder.setMaxImages(7);
    }

    public static ImageReader.Builder createImageReaderBuilder(int width, int height) {
        return new ImageReader.Builder(width, height);
    }

    public static void awaitSyncFence(SyncFence fence) {
        // Blocks the calling thread with no timeout until the fence signals, so calling it on the
        // main thread can stall the UI.
        fence.awaitForever();
    }

    public static void registerBackCallbackAtDefaultPriority(
            OnBackInvokedDispatcher dispatcher,
            OnBackInvokedCallback callback) {
        dispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, callback);
    }

    public static void registerBackCallbackAtOverlayPriority(
            OnBackInvokedDispatcher dispatcher,
            BackCallback callback) {
        // Registers at a far higher priority than the default-priority variant, so this callback is
        // asked first while both are registered.
        dispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_OVERLAY, callback);
    }

    public static OnBackInvokedCallback asBackInvokedCallback(Object callback) {
        // Throws ClassCastException when the object does not implement OnBackInvokedCallback.
        return (OnBackInvokedCallback) callback;
    }

    public static Object getNotificationExtra(Intent intent) {
        // The typed lookup returns null when the extra is absent or is not a Notification.
        return intent.getParcelableExtra("notification", Notification.class);
    }

    public static Object getBluetoothDeviceExtra(Intent intent) {
        return intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE, BluetoothDevice.class);
    }

    public static ScanFilter.Builder setShortLocalNameDataType(ScanFilter.Builder builder) {
        // Both scan-filter helpers return the builder they were given, so calls can be chained.
        return builder.setAdvertisingDataType(ScanRecord.DATA_TYPE_LOCAL_NAME_SHORT);
    }

    public static ScanFilter.Builder setCompleteLocalNameDataType(ScanFilter.Builder builder) {
        return builder.setAdvertisingDataType(ScanRecord.DATA_TYPE_LOCAL_NAME_COMPLETE);
    }

    public static void disableAutoHandwriting(View view) {
        view.setAutoHandwritingEnabled(false);
    }
}
