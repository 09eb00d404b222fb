// Stand-in for the location library's permission check: answers from the app's granted permissions.
package com.dorbefen.locationmanager.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import com.dorbefen.locationmanager.a.t_2;

import java.util.ArrayList;

public class LocationAuthorization {
    /** 2 (denied) without ACCESS_FINE_LOCATION; 3 (always) with background access too; else 4 (when in use). */
    public static int status(Context context) {
        if (!granted(context, Manifest.permission.ACCESS_FINE_LOCATION)) return 2;
        return granted(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION) ? 3 : 4;
    }

    /** Tells the listener whether every listed permission is granted, with the resulting status. */
    public static void a(Context context, ArrayList<String> permissions, t_2 listener) {
        boolean all = true;
        for (String permission : permissions) all &= granted(context, permission);
        listener.a(all, status(context));
    }

    private static boolean granted(Context context, String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
