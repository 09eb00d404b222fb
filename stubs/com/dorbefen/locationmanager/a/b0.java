// Stand-in for the location library's provider-change receiver: reads the provider state on each broadcast.
package com.dorbefen.locationmanager.a;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.bridge.DispatchTask;

import com.dorbefen.locationmanager.adapter.BackgroundGeolocation;
import com.dorbefen.locationmanager.event.LocationProviderChangeEvent;
import com.dorbefen.locationmanager.logger.TSLog;

public class b0 extends BroadcastReceiver {
    /** The provider state read at the last broadcast. */
    public LocationProviderChangeEvent state;

    @Override
    public void onReceive(Context context, Intent intent) {
        new DispatchTask(this, context, intent, 2).run();
    }

    public static final class b_2 {
        public static void a(b0 receiver, Context context, Intent intent) {
            receiver.state = BackgroundGeolocation.getInstance(context).getProviderState();
            TSLog.logger.info("providerchange " + intent.getAction() + ": enabled=" + receiver.state.isEnabled());
        }
    }
}
