// Stands in for the location library's foreground-service notification builder.
package com.dorbefen.locationmanager.a;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

public final class k_2 {
    public static Notification a(Context context) {
        context.getSystemService(NotificationManager.class).createNotificationChannel(
                new NotificationChannel("TSLocationManager", "Location", NotificationManager.IMPORTANCE_LOW));
        return new Notification.Builder(context, "TSLocationManager")
                .setSmallIcon(android.R.drawable.ic_menu_mylocation)
                .setContentTitle("Getting location")
                .build();
    }
}
