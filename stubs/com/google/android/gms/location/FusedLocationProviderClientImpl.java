// Stands in for Play services' fused location client, answering from Android's LocationManager (GPS provider).
package com.google.android.gms.location;

import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.Task;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;

public final class FusedLocationProviderClientImpl implements FusedLocationProviderClient {
    private final Context context;
    private final LocationManager locationManager;

    public FusedLocationProviderClientImpl(Context context) {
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
    public Task getCurrentLocation(CurrentLocationRequest request, CancellationToken token) {
        checkPermission();
        Task task = new Task();
        CancellationSignal signal = new CancellationSignal();
        Handler handler = new Handler(Looper.getMainLooper());
        Runnable timeout = () -> {
            signal.cancel();
            task.trySetResult(null);
        };
        token.task.addOnSuccessListener(Runnable::run, ignored -> {
            // After cancellation the task is never completed, whereas Play services cancels the
            // returned task.
            handler.removeCallbacks(timeout);
            signal.cancel();
        });
        handler.postDelayed(timeout, request.durationMillis);
        try {
            locationManager.getCurrentLocation(LocationManager.GPS_PROVIDER, signal, Runnable::run, location -> {
                handler.removeCallbacks(timeout);
                task.trySetResult(location);
            });
        } catch (IllegalArgumentException | IllegalStateException e) {
            task.fail(e);
        }
        return task;
    }

    public Task getLastLocation() {
        checkPermission();
        Task task = new Task();
        task.trySetResult(locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER));
        return task;
    }
}
