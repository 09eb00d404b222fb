// Stands in for Play services' fused location client, answering from Android's LocationManager (GPS provider).
package D2;

import H2.f_2;
import H2.h_2;

import S2.m_2;
import S2.q;

import android.content.Context;
import android.location.LocationManager;
import android.os.CancellationSignal;

public final class c_2 implements h_2 {
    private final LocationManager locationManager;

    public c_2(Context context) {
        locationManager = context.getSystemService(LocationManager.class);
    }

    /** One current fix; null when none comes in time. Cancelling the token cancels the request. */
    public q f(f_2 request, m_2 token) {
        q task = new q();
        CancellationSignal signal = new CancellationSignal();
        token.b.c(Runnable::run, ignored -> signal.cancel());
        try {
            locationManager.getCurrentLocation(LocationManager.GPS_PROVIDER, signal, Runnable::run, task::s);
        } catch (IllegalArgumentException | IllegalStateException e) {
            task.fail(e);
        }
        return task;
    }

    public q g() {
        q task = new q();
        task.s(locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER));
        return task;
    }
}
