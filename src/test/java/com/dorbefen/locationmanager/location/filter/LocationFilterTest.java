/*
 * Checks LocationFilter decisions on hand-built LocationMetrics, for the tracking and odometer
 * types under each LocationFilterPolicy. filter() writes one set of settings to the shared
 * TSConfig and then configures a new filter from it. Every test therefore starts from the same
 * accuracy threshold of 20 and implied-speed limit of 80. Results are compared on decision, reason
 * and selected delta. The Kalman test also checks the diagnostics CSV, and the last test checks
 * how config commits reach a filter that is already configured.
 */
package com.dorbefen.locationmanager.location.filter;

import static com.dorbefen.locationmanager.location.filter.LocationFilterPolicy.*;
import static com.dorbefen.locationmanager.location.filter.LocationFilterResult.Decision.*;
import static org.junit.Assert.*;

import android.location.Location;

import com.dorbefen.locationmanager.config.TSConfig;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Locale;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocationFilterTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private final TSConfig config = TSConfig.getInstance(RuntimeEnvironment.getApplication());

    /** accCap 15, kinCap 20, speed 5 m/s. */
    private static LocationMetrics m(double delta, boolean anomaly, float acc, double distanceFilter, double dt, double cap) {
        // delta and acc are each passed twice, so both slots of each pair agree; dt is the time
        // span used with delta for the implied speed.
        return new LocationMetrics(new Location("gps"), delta, delta, anomaly, false, acc, acc, distanceFilter, 5, dt, cap, 15, 20);
    }

    private LocationFilter filter(LocationFilter.Type type, LocationFilterPolicy policy, boolean kalman) {
        // Both the tracking and odometer keys are set, so either filter type sees the same policy,
        // threshold and Kalman setting.
        config.edit().setPolicy(policy.ordinal()).setOdometerPolicy(policy.ordinal()).setUseKalman(kalman)
            .setOdometerUseKalmanFilter(kalman).setTrackingAccuracyThreshold(20).setOdometerAccuracyThreshold(20)
            .setMaxImpliedSpeed(80).setKalmanDebug(true).commit();
        LocationFilter f = new LocationFilter(type);
        f.configure(config);
        return f;
    }

    private static void check(LocationFilterResult r, LocationFilterResult.Decision decision, String reason, double delta) {
        assertEquals(decision, r.decision);
        assertEquals(reason, r.reason);
        assertEquals(delta, r.selectedDelta, 1e-9);
    }

    @Test
    public void accuracyGateAndSpeedGuard() {
        LocationFilter f = filter(LocationFilter.Type.Tracking, PassThrough, false);
        // Accuracy 50 exceeds the threshold of 20, so the fix is rejected with a zero delta.
        check(f.evaluate(m(10, false, 50, 0, 0, 20)), REJECTED, "low-accuracy", 0);
        // 200 m over 2 s implies 100 m/s, above the limit of 80, so the delta is cut to 80 × 2 =
        // 160.
        check(f.evaluate(m(200, false, 5, 0, 2, 500)), ADJUSTED, "implied-speed", 160);
    }

    @Test
    public void policiesRejectCapOrKeep() {
        LocationFilter conservative = filter(LocationFilter.Type.Tracking, Conservative, false);
        // Conservative rejects 31 outright but caps 25 down to 20.
        check(conservative.evaluate(m(31, false, 5, 10, 0, 20)), REJECTED, "outlier-capped", 0);
        check(conservative.evaluate(m(25, false, 5, 10, 0, 20)), ADJUSTED, "distance-filter-cap", 20);

        // Adjust on the tracking filter caps 30 at the distance filter of 10.
        check(filter(LocationFilter.Type.Tracking, Adjust, false).evaluate(m(30, false, 5, 10, 0, 20)),
            ADJUSTED, "distance-filter-cap", 10);
        LocationFilter odometer = filter(LocationFilter.Type.Odometer, Adjust, false);
        // The odometer filter under Adjust keeps 30 unchanged.
        check(odometer.evaluate(m(30, false, 5, 10, 0, 20)), ACCEPTED, "ok", 30);
        // The anomaly first bounds 100 at 3 x 10 m accuracy, then Adjust caps at max(accCap, kinCap).
        check(odometer.evaluate(m(100, true, 10, 10, 0, 200)), ADJUSTED, "kinematic-cap", 20);

        // PassThrough keeps the delta as given.
        check(filter(LocationFilter.Type.Tracking, PassThrough, false).evaluate(m(30, false, 5, 10, 0, 20)),
            ACCEPTED, "ok", 30);
    }

    @Test
    public void kalmanSmoothsTheSelectedDeltaAndExportsDiagnostics() throws Exception {
        LocationFilter f = filter(LocationFilter.Type.Tracking, PassThrough, true);
        // The first measurement passes through unsmoothed.
        check(f.evaluate(m(10, false, 5, 0, 0, 500)), ACCEPTED, "ok", 10);
        // P 25 + Q 4 against R 25: the estimate moves 29/54 of the way from 10 to 40.
        double estimate = 10 + 30 * 29.0 / 54;
        check(f.evaluate(m(40, false, 5, 0, 0, 500)), ACCEPTED, "ok", estimate);
        // The covariance left is (1 - 29/54) x 29; with Q 4 added it sets the next gain.
        double predicted = 25 * 29.0 / 54 + 4;
        check(f.evaluate(m(40, false, 5, 0, 0, 500)), ACCEPTED, "ok", estimate + (40 - estimate) * predicted / (predicted + 25));

        // The out directory does not exist yet, so the export has to create it.
        File csv = new File(tmp.getRoot(), "out/kalman.csv");
        Locale locale = Locale.getDefault();
        // Under a German default locale a decimal comma would split numbers into extra columns,
        // and the checks below require points; the finally block restores the locale for other
        // tests.
        Locale.setDefault(Locale.GERMANY);
        try {
            assertTrue(f.kalmanFilter.exportDiagnosticsToCSV(csv.getPath()));
        } finally {
            Locale.setDefault(locale);
        }
        List<String> lines = Files.readAllLines(csv.toPath());
        assertEquals("t,measurement,accuracy,gain,estimate_before,estimate_after,Q,R,residual,S,nis", lines.get(0));
        // The file holds a header plus one row per evaluation above.
        assertEquals(4, lines.size());
        assertEquals(11, lines.get(3).split(",").length);
        assertTrue(lines.get(3).contains(",40.000000,5.000,"));
    }

    @Test
    public void configureRegistersOnceAndAppliesOnlyDirtyKeys() {
        LocationFilter f = filter(LocationFilter.Type.Tracking, Adjust, false);
        // Configuring again must leave the filter registered only once.
        f.configure(config);

        config.edit().setPolicy(Conservative.ordinal()).commit();
        // A commit reaches the configured filter without another configure call.
        assertEquals(Conservative, f.policy);

        f.setPolicy(Adjust);
        config.edit().setTrackingAccuracyThreshold(50).setOdometerPolicy(PassThrough.ordinal()).commit();
        // Only the keys changed in this commit are applied, so the local Adjust survives while the
        // new threshold of 50 arrives.
        assertEquals(Adjust, f.policy);
        assertEquals(50, f.accuracyThreshold, 0);
    }
}
