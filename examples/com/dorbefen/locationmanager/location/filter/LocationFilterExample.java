/*
 * Prints how the tracking and odometer LocationFilters judge four metric sets under every
 * LocationFilterPolicy, with the Kalman option off and on. Both filters are configured from one
 * shared TSConfig with accuracy thresholds of 30. After the grid, new policies are committed to
 * that config and each filter's policy field is printed. The tracking filter's Kalman diagnostics
 * are then written to a CSV and its rows counted. Each run sets policy and Kalman before
 * onMotionChange(false), so state from one combination does not carry into the next.
 */
package com.dorbefen.locationmanager.location.filter;

import android.location.Location;

import com.dorbefen.locationmanager.config.TSConfig;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Tracking and odometer filters over a few fixes, per policy, with and without Kalman. */
@RunWith(RobolectricTestRunner.class)
public class LocationFilterExample {
    @Test
    public void run() throws Exception {
        TSConfig config = TSConfig.getInstance(RuntimeEnvironment.getApplication());
        config.edit().setTrackingAccuracyThreshold(30).setOdometerAccuracyThreshold(30)
            .setMaxImpliedSpeed(40).setKalmanDebug(true).commit();
        LocationFilter tracking = new LocationFilter(LocationFilter.Type.Tracking);
        LocationFilter odometer = new LocationFilter(LocationFilter.Type.Odometer);
        tracking.configure(config);
        odometer.configure(config);

        // All four metric sets share this one Location. The third is marked anomalous, with raw
        // 140 over dt 0.5. The fourth has accuracy 45, above the threshold 30 set above.
        Location loc = new Location("gps");
        // raw, effective, anomaly, stationary, acc, accPrev, distanceFilter, speed, dt, cap, accCap, kinCap
        LocationMetrics[] fixes = {
            new LocationMetrics(loc, 12, 11, false, false, 6, 8, 10, 4, 3, 15, 18, 20),
            new LocationMetrics(loc, 21, 19, false, false, 9, 6, 10, 6, 3, 15, 27, 20),
            new LocationMetrics(loc, 140, 130, true, false, 12, 9, 10, 8, 0.5, 15, 36, 24),
            new LocationMetrics(loc, 5, 5, false, false, 45, 9, 10, 1, 3, 15, 18, 20),
        };
        for (LocationFilter filter : new LocationFilter[] {tracking, odometer}) {
            for (LocationFilterPolicy policy : LocationFilterPolicy.values()) {
                for (boolean kalman : new boolean[] {false, true}) {
                    filter.setPolicy(policy);
                    filter.useKalman = kalman;
                    filter.onMotionChange(false);   // re-seed Kalman for each run
                    for (LocationMetrics m : fixes) print(filter, m);
                }
            }
        }

        // setPolicy and setOdometerPolicy take ints, so the enum's ordinal is stored and
        // reordering LocationFilterPolicy changes what a stored number means.
        config.edit().setPolicy(LocationFilterPolicy.Conservative.ordinal())
            .setOdometerPolicy(LocationFilterPolicy.PassThrough.ordinal()).commit();
        System.out.println("committed: tracking policy " + tracking.policy + ", odometer policy " + odometer.policy);
        for (LocationFilter filter : new LocationFilter[] {tracking, odometer}) print(filter, fixes[1]);

        File csv = new File("target/kalman-diagnostics.csv");
        tracking.kalmanFilter.exportDiagnosticsToCSV(csv.getPath());
        // The count leaves out the file's first line, taken as its header.
        System.out.println("wrote " + csv + ": " + (Files.readAllLines(csv.toPath()).size() - 1) + " rows");
    }

    private static void print(LocationFilter f, LocationMetrics m) {
        // Each call prints one aligned line: filter type, policy, Kalman flag and raw value, then
        // the decision, reason and selected delta.
        LocationFilterResult r = f.evaluate(m);
        System.out.printf("%-8s %-12s kalman=%-5b raw=%5.1f -> %-8s %-19s %6.2f%n", f.type, f.policy, f.useKalman,
            m.raw, r.decision, r.reason, r.selectedDelta);
    }
}
