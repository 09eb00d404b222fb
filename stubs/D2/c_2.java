// Stands in for Play services' fused location client, answering from Android's LocationManager (GPS provider).
package D2;

import H2.f_2;
import H2.h_2;

import S2.m_2;
import S2.q;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;

public final class c_2 implements h_2 {
    private final Context context;
    private final LocationManager locationManager;

    public c_2(Context context) {
        this.context = context;
        locationManager = context.getSystemService(LocationManager.class);
    }

    /** Throws SecurityException when neither location permission is granted. */
    private void checkPermission() {
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("Neither ACCESS_FINE_LOCATION nor ACCESS_COARSE_LOCATION is granted");
        }
    }

    /**
     * One current fix; null when none comes within the request's duration. Cancelling the token
     * cancels the request.
     */
    public q f(f_2 request, m_2 token) {
        checkPermission();
        q task = new q();
        CancellationSignal signal = new CancellationSignal();
        Handler handler = new Handler(Looper.getMainLooper());
        Runnable timeout = () -> {
            signal.cancel();
            task.s(null);
        };
        token.b.c(Runnable::run, ignored -> {
            handler.removeCallbacks(timeout);
            signal.cancel();
        });
        handler.postDelayed(timeout, request.durationMillis);
        try {
            locationManager.getCurrentLocation(LocationManager.GPS_PROVIDER, signal, Runnable::run, location -> {
                handler.removeCallbacks(timeout);
                task.s(location);
            });
        } catch (IllegalArgumentException | IllegalStateException e) {
            task.fail(e);
        }
        return task;
    }

    public q g() {
        checkPermission();
        q task = new q();
        task.s(locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER));
        return task;
    }
}
