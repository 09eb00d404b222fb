// Stands in for Play services' LocationServices.
package com.google.android.gms.location;

import android.content.Context;


public final class LocationServices {
    public static FusedLocationProviderClientImpl getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClientImpl(context);
    }
}
