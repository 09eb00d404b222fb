// Stand-in for the location library's boot receiver: records that the device rebooted.
package com.dorbefen.locationmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.bridge.DispatchTask;

import com.dorbefen.locationmanager.logger.TSLog;

public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        new DispatchTask(this, context, intent, 1).run();
    }

    /** Stores didDeviceReboot (true for BOOT_COMPLETED) in the "state" preferences. */
    public void b(Context context, Intent intent) {
        boolean boot = Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction());
        context.getSharedPreferences("state", Context.MODE_PRIVATE).edit().putBoolean("didDeviceReboot", boot).apply();
        TSLog.logger.info("BootReceiver: " + intent.getAction());
    }
}
