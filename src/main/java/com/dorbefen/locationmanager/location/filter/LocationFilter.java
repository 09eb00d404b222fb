package com.dorbefen.locationmanager.location.filter;

import android.location.Location;

import com.dorbefen.locationmanager.config.TSConfig;
import com.dorbefen.locationmanager.config.state.LocationFilterState;
import com.dorbefen.locationmanager.event.ConfigChangeEvent;

/**
 * Filters location deltas: applies an accuracy gate, distance-filter, Kalman and implied-speed
 * checks, then returns the value to be used + a reason.
 */
public final class LocationFilter {
    /**
     * Fixed at construction. Odometer reads the odometer-specific config keys; Tracking and
     * Geofence share the tracking keys.
     */
    public final Type type;
    public LocationFilterPolicy policy;
    public KalmanFilter kalmanFilter;
    public boolean configured;
    public double accuracyThreshold;  // Accuracy filter threshold.

    public double maxBurstDistance;
    public double maxImpliedSpeed;    // clamp deltas whose implied speed exceeds this


    public boolean useKalman;         // Kalman filter enabled / disabled.
    public KalmanProfile kalmanProfile;
    public boolean filterDebug;       // filter debug flag
    public boolean kalmanDebug;       // kalman filter diagnostics
    /**
     * Sum of squared per-fix accuracy, floored at 3 m, added for every positive delta. A 2 m fix
     * adds 9 and a 10 m fix adds 100.
     */
    public double accumulatedAccuracySquared;

    public enum Type {
        Tracking, Geofence, Odometer
    }

    public LocationFilter(LocationFilter.Type type) {
        this.type = type;
        this.policy = LocationFilterPolicy.Adjust;
        this.useKalman = false;
        this.kalmanProfile = KalmanProfile.Default;
        this.filterDebug = false;
        this.kalmanDebug = false;
        this.accumulatedAccuracySquared = 0;
    }

    public final void registerConfigListener(TSConfig config) {
        config.addListener("", ConfigChangeEvent.class, event -> applyConfigChange(config, event));
    }

    /**
     * Same floor as evaluate(): accuracies below 3 m count as 3.
     */
    public synchronized void accumulateAccuracy(float accuracy) {
        double absoluteAccuracy = Math.max(accuracy, 3);
        accumulatedAccuracySquared += absoluteAccuracy * absoluteAccuracy;
    }


    /**
     * maxBurstDistance, maxImpliedSpeed, the Kalman profile and the debug flags are shared by all
     * types. Only the threshold, policy and Kalman switch are type-specific.
     */
    public final void loadConfig(TSConfig config) {
        LocationFilterState geoConfig = config.geo().filter;
        if (type == LocationFilter.Type.Odometer) {
            accuracyThreshold       = geoConfig.odometerAccuracyThreshold;
            policy                  = LocationFilterPolicy.fromId(geoConfig.odometerPolicy);
            useKalman               = geoConfig.odometerUseKalmanFilter;
        } else {
            accuracyThreshold       = geoConfig.trackingAccuracyThreshold;
            policy                  = LocationFilterPolicy.fromId(geoConfig.policy);
            useKalman               = geoConfig.useKalman;
        }
        maxBurstDistance        = geoConfig.maxBurstDistance;
        maxImpliedSpeed         = geoConfig.maxImpliedSpeed;
        kalmanProfile           = KalmanProfile.fromId(geoConfig.kalmanProfile);
        filterDebug             = geoConfig.filterDebug;
        kalmanDebug             = geoConfig.kalmanDebug;
    }

    /**
     * Runs once per instance. Later calls, even with a different config, are ignored, so the
     * listener is registered only once.
     */
    public void configure(TSConfig config) {
        if (configured) return;
        configured = true;
        loadConfig(config);
        registerConfigListener(config);
    }
    /**
     * Run the filtering pipeline on a precomputed {@link LocationMetrics} snapshot.
     *
     * <p>Evaluation order:
     * <ol>
     *   <li><b>Accuracy gate</b> &mdash; reject if the current fix's horizontal accuracy
     *       exceeds {@link #accuracyThreshold} (type-specific).</li>
     *   <li><b>Stationary drift (Odometer only)</b> &mdash; while stationary, return the
     *       effective delta as adjusted; accumulate accuracy if that delta is positive.</li>
     *   <li><b>Pick selected delta</b> &mdash; odometer uses {@link LocationMetrics#raw};
     *       geofence/tracking use {@link LocationMetrics#effective}. If a confirmed
     *       implied-speed anomaly is present, the candidate is also clamped to
     *       {@code 3 * max(acc_cur, acc_prev)} to prevent a single bad reading from
     *       dominating. For odometer with {@code distanceFilter <= 0} (and no anomaly),
     *       Kalman is bypassed on purpose.</li>
     *   <li><b>Optional Kalman</b> &mdash; lazily initialised once; only applied when the
     *       config enables it and the odometer-bypass rule above doesn't hold.</li>
     *   <li><b>Policy</b> &mdash; see {@link LocationFilterPolicy}:
     *       <ul>
     *         <li>{@code Conservative}: reject if anomaly or
     *             {@code raw > 1.5 * capCandidate}; otherwise clamp to {@code capCandidate}.</li>
     *         <li>{@code Adjust}: for odometer, cap at {@code max(accCap, kinCap)} (only during anomalies);
     *             for geofence/tracking, cap at {@code distanceFilter} if positive, else at
     *             {@code capCandidate}.</li>
     *         <li>{@code PassThrough}: no cap (anomaly still recorded as the reason).</li>
     *       </ul></li>
     *   <li><b>Rolling implied-speed guard</b> &mdash; even when the policy didn't adjust,
     *       if {@code impliedSpeed > maxImpliedSpeed} the delta is clamped to
     *       {@code maxImpliedSpeed * dt}. {@code 0} disables this.</li>
     *   <li><b>Non-negativity floor</b> &mdash; deltas are never returned as negative.</li>
     *   <li><b>Accumulator</b> &mdash; when the returned delta is positive, the squared
     *       current accuracy (at least 3) is added to the running total.</li>
     * </ol>
     *
     * @param m the metrics snapshot.
     * @return a {@link LocationFilterResult} describing decision + output location + deltas.
     */
    public LocationFilterResult evaluate(LocationMetrics m) {
        // A threshold of 0 or less disables the accuracy gate.
        if ((accuracyThreshold > 0) && (m.accuracyCurrent > accuracyThreshold)) {
            return LocationFilterResult.reject("low-accuracy", m);
        }
        // Stationary odometer deltas skip Kalman, policy and the speed guard. They are always
        // reported as ADJUSTED, even when zero.
        if (type == Type.Odometer && m.isStationary) {
            if (m.effective > 0) {
                double absoluteAccuracy = Math.max(m.accuracyCurrent, 3);
                accumulatedAccuracySquared += (absoluteAccuracy * absoluteAccuracy);
            }
            return LocationFilterResult.adjusted(m.current, "stationary-drift", m.effective, m);
        }
        boolean impliedAnomaly = m.impliedAnomaly;                 // computed once
        double selectedDelta = (type == Type.Odometer) ? m.raw : m.effective;

        // Floor at 0 before capping and before Kalman, so the Kalman filter never sees a negative
        // delta.
        if (selectedDelta < 0)
            selectedDelta = 0;

        // Bound the candidate when an implied-speed anomaly is present.
        if (impliedAnomaly) {
            final double ANOMALY_MULTIPLIER = 3.0;
            // For example, accuracies of 8 and 12 m give a 36 m ceiling.
            final double anomalyCap = ANOMALY_MULTIPLIER * Math.max(m.accuracyCurrent, m.accuracyPrev);
            if (selectedDelta > anomalyCap) {
                selectedDelta = anomalyCap;
            }
        }

        // Odometer with no distance filter and no anomaly keeps the unsmoothed raw delta.
        boolean bypassKalmanForOdo = (type == Type.Odometer)
            && (m.distanceFilter <= 0)
            && !impliedAnomaly;

        if (useKalman && !bypassKalmanForOdo) {
            // The filter is built once. The profile and kalmanDebug are read only here, so later
            // changes to either do not reach an existing filter.
            if (kalmanFilter == null) {
                kalmanFilter = new KalmanFilter(KalmanTuning.forProfile(kalmanProfile));
                kalmanFilter.setDebug(kalmanDebug);
            }
            double distanceFilterContext = m.distanceFilter;
            // A positive distance filter below 5 m is raised to 5. Zero or negative values pass
            // through, and configureForSpeed() floors its context at 5 anyway.
            if (distanceFilterContext > 0 && distanceFilterContext < 5.0) distanceFilterContext = 5.0;
            kalmanFilter.configureForSpeed(m.speed, m.accuracyCurrent, distanceFilterContext);
            // The Kalman filter smooths the sequence of deltas, not positions. Its output replaces
            // the candidate.
            selectedDelta = kalmanFilter.process(selectedDelta, m.accuracyCurrent);
        }

        // Compared after Kalman, so smoothing can decide whether the cap applies.
        boolean wouldAdjustByCap = selectedDelta > m.capCandidate;

        LocationFilterResult.Decision decision;
        double adjustedDelta;
        String reason = "ok";
        switch (policy) {
            case Conservative: {
                reason = "distance-filter-cap";
                // Uses the pre-Kalman raw delta. With capCandidate 20, any raw delta above 30 is
                // rejected.
                if (impliedAnomaly || (m.raw > 1.5 * m.capCandidate)) {
                    reason = impliedAnomaly ? "implied-speed" : "outlier-capped";
                    return LocationFilterResult.reject(reason, m);
                }
                decision = wouldAdjustByCap ? LocationFilterResult.Decision.ADJUSTED : LocationFilterResult.Decision.ACCEPTED;
                adjustedDelta = wouldAdjustByCap ? m.capCandidate : selectedDelta;
                // The reason names the distance filter only when one is configured; otherwise the
                // cap is reported as kinematic.
                if (wouldAdjustByCap) reason = (m.distanceFilter > 0) ? reason : "kinematic-cap";
                else reason = "ok";
                break;
            }
            case Adjust: {
                reason = "distance-filter-cap";             // default if we adjust by distance-filter
                if (type == Type.Odometer) {
                    if (impliedAnomaly) {
                        // Odometer deltas under Adjust are capped only during an anomaly, at the
                        // larger of the accuracy cap and the kinematic cap.
                        double filterTarget = Math.max(m.accCap, m.kinCap);
                        decision = (selectedDelta > filterTarget)
                            ? LocationFilterResult.Decision.ADJUSTED
                            : LocationFilterResult.Decision.ACCEPTED;
                        adjustedDelta = (decision == LocationFilterResult.Decision.ADJUSTED) ? filterTarget : selectedDelta;
                        reason = (decision == LocationFilterResult.Decision.ADJUSTED) ? "kinematic-cap" : "ok";
                    } else {
                        decision = LocationFilterResult.Decision.ACCEPTED;
                        reason   = "ok";
                        adjustedDelta = selectedDelta;
                    }
                } else {
                    if (m.distanceFilter > 0.0) {
                        decision = (selectedDelta > m.distanceFilter)
                            ? LocationFilterResult.Decision.ADJUSTED
                            : LocationFilterResult.Decision.ACCEPTED;
                        adjustedDelta = Math.min(selectedDelta, m.distanceFilter);
                        if (decision == LocationFilterResult.Decision.ACCEPTED) reason = "ok";
                    } else {
                        decision = wouldAdjustByCap ? LocationFilterResult.Decision.ADJUSTED : LocationFilterResult.Decision.ACCEPTED;
                        adjustedDelta = wouldAdjustByCap ? m.capCandidate : selectedDelta;
                        reason = wouldAdjustByCap ? "kinematic-cap" : "ok";
                    }
                }
                break;
            }
            case PassThrough: {
                decision = LocationFilterResult.Decision.ACCEPTED;
                adjustedDelta = selectedDelta;
                reason = impliedAnomaly ? "implied-speed" : "ok";
                break;
            }
            // Unlisted policies pass the delta through, and the reason stays "ok".
            default:
                decision = LocationFilterResult.Decision.ACCEPTED;
                adjustedDelta = selectedDelta;
                break;
        }
        double dt = m.dt;
        // Applies after every policy and overrides its reason. With a 50 m/s limit and dt 2 s the
        // delta is held to 100 m. A dt of 0 or less skips the check.
        if (dt > 0 && maxImpliedSpeed > 0) {
            double implied = adjustedDelta / dt;
            if (implied > maxImpliedSpeed) {
                adjustedDelta = maxImpliedSpeed * dt;
                decision = LocationFilterResult.Decision.ADJUSTED;
                reason = "implied-speed";
            }
        }
        // An anomaly that got through unchanged is still labelled.
        if (decision == LocationFilterResult.Decision.ACCEPTED && impliedAnomaly) {
            reason = "implied-speed";
        }

        if (adjustedDelta < 0) {
            adjustedDelta = 0;
        }

        // The output is always the unmodified current location; only the delta is adjusted.
        LocationFilterResult result = (decision == LocationFilterResult.Decision.ADJUSTED)
            ? LocationFilterResult.adjusted(m.current, reason, adjustedDelta, m)
            : LocationFilterResult.accept(m.current, reason, adjustedDelta, m);
        // Zero deltas add nothing, so the accumulator tracks only distance that was counted.
        if (adjustedDelta > 0) {
            double absoluteAccuracy = Math.max(m.accuracyCurrent, 3);
            accumulatedAccuracySquared += (absoluteAccuracy * absoluteAccuracy);
        }
        return result;
    }

    public synchronized double getAccumulatedAccuracySquared() {
        return accumulatedAccuracySquared;
    }

    /**
     * On stop, the next moving delta re-seeds the Kalman filter instead of blending with stale
     * state. Diagnostics are kept.
     */
    public void onMotionChange(boolean isMoving) {
        if (!isMoving && kalmanFilter != null) {
            kalmanFilter.reset(0d, false);
        }
    }

    public void onResumeFromStationary(Location prior, Location curr, double distanceKalmanEstimate) {
    }

    /**
     * Clears the Kalman diagnostics as well. The filter instance is reused, not rebuilt.
     */
    public void reset() {
        if (kalmanFilter != null) {
            kalmanFilter.reset(0d, true);
        }
        this.accumulatedAccuracySquared = 0.0;
    }

    /**
     * Zero, negative and NaN seeds all become 0.
     */
    public synchronized void seedAccumulatedAccuracySquared(double value) {
        this.accumulatedAccuracySquared = (value > 0) ? value : 0;
    }

    public synchronized void setAccuracyThreshold(double threshold) {
        this.accuracyThreshold = threshold;
    }

    public synchronized void setPolicy(LocationFilterPolicy policy) {
        this.policy = policy;
    }

    public final void applyConfigChange(TSConfig config, ConfigChangeEvent event) {
        // Bail early if nothing relevant changed for this module
        final String POLICY      = "geolocation.filter.policy";
        final String O_POLICY    = "geolocation.filter.odometerPolicy";
        final String ACC_THRESH  = "geolocation.filter.trackingAccuracyThreshold";
        final String O_ACC_THRESH= "geolocation.filter.odometerAccuracyThreshold";
        final String USE_KALMAN  = "geolocation.filter.useKalman";
        final String O_USE_KALMAN= "geolocation.filter.odometerUseKalmanFilter";
        final String K_PROFILE   = "geolocation.filter.kalmanProfile";
        final String K_DEBUG     = "geolocation.filter.kalmanDebug";
        final String DEBUG       = "geolocation.filter.filterDebug";

        // Only these keys are reapplied at runtime. maxBurstDistance and maxImpliedSpeed keep the
        // values read by loadConfig().
        boolean relevant = event.isDirty(K_PROFILE) || event.isDirty(K_DEBUG) || event.isDirty(DEBUG) ||
            (type == Type.Odometer
                ? event.isDirty(O_POLICY) || event.isDirty(O_ACC_THRESH) || event.isDirty(O_USE_KALMAN)
                : event.isDirty(POLICY) || event.isDirty(ACC_THRESH) || event.isDirty(USE_KALMAN));

        if (!relevant) return;

        LocationFilterState geoConfig = config.geo().filter;

        if (type == Type.Odometer) {
            if (event.isDirty(O_POLICY)) {
                this.setPolicy(LocationFilterPolicy.fromId(geoConfig.odometerPolicy));
            }
            if (event.isDirty(O_ACC_THRESH)) {
                this.setAccuracyThreshold(geoConfig.odometerAccuracyThreshold);
            }
            if (event.isDirty(O_USE_KALMAN)) {
                this.useKalman = geoConfig.odometerUseKalmanFilter;
            }
        } else { // geofences reuse "tracking"
            if (event.isDirty(POLICY)) {
                this.setPolicy(LocationFilterPolicy.fromId(geoConfig.policy));
            }
            if (event.isDirty(ACC_THRESH)) {
                this.setAccuracyThreshold(geoConfig.trackingAccuracyThreshold);
            }
            if (event.isDirty(USE_KALMAN)) {
                this.useKalman = geoConfig.useKalman;
            }
        }

        // Affects only a Kalman filter created after this point.
        if (event.isDirty(K_PROFILE)) {
            this.kalmanProfile = KalmanProfile.fromId(geoConfig.kalmanProfile);
        }
        if (event.isDirty(K_DEBUG)) {
            this.kalmanDebug = geoConfig.kalmanDebug;
        }
        if (event.isDirty(DEBUG)) {
            this.filterDebug = geoConfig.filterDebug;
        }
    }

}
