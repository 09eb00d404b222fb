// Stand-in for the location library's foreground-service launcher: starts the tracking service from a broadcast.
package com.dorbefen.locationmanager.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class FgsLaunchGate {
    /** The tracking service that the gate starts. */
    public static class LocationService extends Service {
        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }

    /** Starts the service, then finishes the broadcast's pending result. */
    public static void a(FgsLaunchGate gate, Context context, BroadcastReceiver.PendingResult result) {
        try {
            context.startService(new Intent(context, LocationService.class));
        } finally {
            if (result != null) result.finish();
        }
    }
}
