/*
 * Runs SingleLocationJob end to end under Robolectric with a shadowed LocationManager, and
 * collects every singleLocation event it publishes on TSEventBus. Time moves only when the main
 * looper is idled, so each test advances it explicitly past the job's timeouts. run() enqueues
 * work under a name for each action and checks both the single event and the final workspec state.
 * job() builds a worker directly, so startWork and onStopped can be called in a chosen order.
 */
package com.dorbefen.locationmanager.workers;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.work.Data;
import androidx.work.ListenableWorker;

import androidx.work.impl.WorkManagerImpl;

import android.Manifest;
import android.content.Context;
import android.database.DatabaseUtils;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;
import androidx.work.impl.WorkManagerImpl;

import com.dorbefen.locationmanager.adapter.callback.TSGetLogCallback;
import com.dorbefen.locationmanager.data.SQLQuery;
import com.dorbefen.locationmanager.event.SingleLocationResult;
import com.dorbefen.locationmanager.logger.TSLog;
import com.dorbefen.locationmanager.util.TSEventBus;
import com.google.common.util.concurrent.ListenableFuture;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

@RunWith(RobolectricTestRunner.class)
public class SingleLocationJobTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final ShadowLocationManager lm = shadowOf(ctx.getSystemService(LocationManager.class));
    private final List<SingleLocationResult> events = new ArrayList<>();

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Advancing five minutes gives the clock room, so fixes backdated by up to 90 s keep a
        // positive elapsed-realtime value.
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(5));
        // Events pile up here across runs within a test, and run() removes each one it checks.
        TSEventBus.get().subscribe("singleLocation", e -> events.add((SingleLocationResult) e));
    }

    /** A GPS fix ageMs old; the LocationManager treats fixes under 10 s as current. */
    private static Location fix(long ageMs) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(25.03);
        l.setTime(System.currentTimeMillis() - ageMs);
        // Both clocks are backdated by the same age, so either age check sees the same fix.
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos() - ageMs * 1_000_000);
        return l;
    }

    /** Enqueues twice (KEEP drops the second), runs past the 30 s current-fix timeout, returns the one event. */
    private SingleLocationResult run(int action, Location last, Long fallbackMaxAgeMs) {
        lm.setLastKnownLocation(LocationManager.GPS_PROVIDER, last);
        Data extras = fallbackMaxAgeMs == null ? null
                : new Data(Collections.singletonMap(SingleLocationJob.KEY_FALLBACK_MAX_AGE_MS, fallbackMaxAgeMs));
        SingleLocationJob.enqueue(ctx, action, extras);
        SingleLocationJob.enqueue(ctx, action, extras);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals(1, events.size());
        // The query joins workspec to workname to find the row for this action's unique name.
        assertEquals(2, DatabaseUtils.longForQuery(WorkManagerImpl.getInstance(ctx).database.db, // SUCCEEDED
                "SELECT state FROM workspec JOIN workname ON id = work_spec_id WHERE name = ?",
                new String[]{"single-location:" + action}));
        // Removing the event leaves the list empty for the next run in the same test.
        SingleLocationResult r = events.remove(0);
        assertEquals(action, r.action);
        return r;
    }

    @Test
    public void emitsCurrentFixWithoutFallback() {
        // A fresh fix is delivered as the current one, so the zero fallback age does not matter.
        assertEquals(25.03, run(7, fix(0), 0L).location.getLatitude(), 0);
    }

    @Test
    public void fallsBackToLastFixOnlyWhenFreshAndEnabled() {
        // Each case uses its own action, so its work name is new each time. A 20 s old fix is
        // within the default fallback age and is used.
        assertEquals(25.03, run(1, fix(20_000), null).location.getLatitude(), 0);
        // A 90 s old fix is too old to fall back on.
        assertNull(run(2, fix(90_000), null).location);
        // A fallback age of 0 turns the fallback off, even for a 20 s old fix.
        assertNull(run(3, fix(20_000), 0L).location);
    }

    @Test
    public void deniedPermissionEmitsNoLocationAndLogsTheSecurityException() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        assertNull(run(4, fix(0), null).location);
        String[] log = new String[1];
        // The assertion reads log[0] right after this call, so the callback has to run before
        // getLog returns.
        TSLog.getLog(SQLQuery.create(), new TSGetLogCallback() {
            public void onSuccess(String text) {
                log[0] = text;
            }

            public void onFailure(String error) {
            }
        });
        assertTrue(log[0].contains("SingleLocationJob SecurityException"));
    }

    @Test
    public void noCurrentFixWithinTheDurationFallsBackAfterThatDuration() {
        lm.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(20_000));
        // A duration of 2 s replaces the 30 s timeout.
        SingleLocationJob.enqueue(ctx, 6, new Data(Collections.singletonMap(SingleLocationJob.KEY_DURATION_MS, 2_000L)));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1_900));
        // At 1.9 s nothing is published; by 2.1 s the 20 s old last fix is.
        assertTrue(events.isEmpty());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(25.03, events.get(0).location.getLatitude(), 0);
    }

    @Test
    public void onStoppedCancelsAPendingRequestAndLeavesAResult() throws Exception {
        lm.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(0));
        SingleLocationJob done = job();
        ListenableFuture finished = done.startWork();
        // Idling lets the current fix finish the job before it is stopped, so the stop leaves the
        // Success result in place.
        shadowOf(getMainLooper()).idle();
        done.onStopped();
        assertTrue(finished.get() instanceof ListenableWorker.Result.Success);

        lm.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(20_000));
        // A 20 s old fix is not current, so the request is still pending when onStopped runs.
        SingleLocationJob pending = job();
        ListenableFuture stopped = pending.startWork();
        pending.onStopped();
        // Stopping in the middle of a request completes the future with Failure.
        assertTrue(stopped.get() instanceof ListenableWorker.Result.Failure);
        lm.simulateLocation(fix(0));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(31));
        // The only event is the first job's, so the stopped job published nothing even after a fix
        // arrived and the timeout passed.
        assertEquals(1, events.size());
    }

    private SingleLocationJob job() {
        // A random id and action 5 give a worker that lives outside WorkManager, with no unique
        // name.
        return new SingleLocationJob(ctx, new WorkerParameters(UUID.randomUUID(),
                new Data(Collections.singletonMap(SingleLocationJob.KEY_ACTION, 5))));
    }
}
