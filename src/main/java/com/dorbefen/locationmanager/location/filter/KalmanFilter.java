/*
 * Smooths a stream of single numbers with a one-dimensional Kalman filter whose state is estimate
 * and errorCovariance. The first process call after construction or reset only seeds the state
 * from the measurement. Later calls run a predict step, which adds processNoise, and then an
 * update step weighted by a variance derived from horizontal accuracy. configureForSpeed can be
 * called before each process call to retune processNoise and measurementNoise. While debug is on,
 * each step appends a DiagnosticsEntry to a bounded list, which can be exported as CSV or as maps.
 */
package com.dorbefen.locationmanager.location.filter;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A 1D Kalman filter for smoothing GPS location measurements.
 */
public final class KalmanFilter {

    /**
     * Current filtered value; the first measurement after needsInit replaces it outright.
     */
    public double estimate;
    /**
     * Variance of the estimate (P); it is seeded from the first measurement's variance, then
     * scaled by (1 - gain) on each update.
     */
    public double errorCovariance;
    /**
     * Q, added to errorCovariance in the predict step; it starts from the tuning and is
     * overwritten by each configureForSpeed call.
     */
    public double processNoise;
    public double initialMeasurementNoise;
    /**
     * R fallback, read only when a step's accuracy is zero or negative; process nudges it by 2%
     * per step from the normalized innovation squared, and configureForSpeed overwrites it.
     */
    public double measurementNoise;
    /**
     * True until the first process call and again after reset, so the next measurement seeds the
     * state instead of being blended in.
     */
    public boolean needsInit = true;

    public boolean debug = false;

    /**
     * Bound on the diagnostics list: any add that pushes the size past this drops the oldest
     * entry, so at most 1000 entries are kept.
     */
    public static final int MAX_DIAGNOSTICS_SIZE = 1000;
    public final ArrayList<DiagnosticsEntry> diagnostics = new ArrayList<>(256);

    /**
     * Copies the tuning's starting estimate, covariance and noise values; measurementNoise starts
     * equal to the tuned R and adapts from there.
     */
    public KalmanFilter(KalmanTuning tuning) {
        this.estimate = tuning.x0;
        this.errorCovariance = tuning.p0;
        this.processNoise = tuning.q;
        this.initialMeasurementNoise = tuning.r;
        this.measurementNoise = this.initialMeasurementNoise;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    /**
     * Clamps a positive accuracy in meters to [2, 100] and squares it, so the variance is in [4,
     * 10000]: 15 m gives 225, 1 m gives 4, and 250 m gives 10000. A zero or negative accuracy
     * returns the current measurementNoise instead.
     */
    public final double measurementVariance(double horizontalAccuracy) {
        if (horizontalAccuracy <= 0.0) {
            return measurementNoise;
        }

        double acc = horizontalAccuracy;
        if (acc < 2.0) {
            acc = 2.0;
        }
        if (acc > 100.0) {
            acc = 100.0;
        }

        double varianceMeters = acc * acc;
        final double min = 2.0 * 2.0;
        final double max = 100.0 * 100.0;

        if (varianceMeters < min) {
            varianceMeters = min;
        }
        if (varianceMeters > max) {
            varianceMeters = max;
        }
        return varianceMeters;
    }

    public double process(double measurement, double horizontalAccuracy) {
        // First step: the measurement becomes the estimate and P starts at that measurement's
        // variance, which is why the diagnostic records a gain of 1.0.
        if (needsInit) {
            needsInit = false;
            // Kept only so the diagnostic residual can show the jump from the pre-seed estimate.
            final double previousEstimate = this.estimate;
            this.estimate = measurement;
            final double initialMeasurementVariance = measurementVariance(horizontalAccuracy);
            this.errorCovariance = initialMeasurementVariance;

            if (debug) {
                diagnostics.add(new DiagnosticsEntry(
                        System.currentTimeMillis(), measurement, horizontalAccuracy, /* gain */ 1.0,
                        previousEstimate, this.estimate, this.processNoise, initialMeasurementVariance,
                        /* residual */ measurement - previousEstimate, /* S */ initialMeasurementVariance, /* nis */ 0.0
                ));
                if (diagnostics.size() > MAX_DIAGNOSTICS_SIZE) {
                    diagnostics.remove(0);
                }
            }

            return this.estimate;
        }

        // Prediction
        final double predictedErrorCovariance = this.errorCovariance + this.processNoise;

        // Update
        final double previousEstimate = this.estimate;
        final double residual = measurement - previousEstimate;

        // Per-step R comes from this fix's accuracy, not from the adaptive measurementNoise,
        // unless the accuracy is not positive.
        final double measurementVariance = measurementVariance(horizontalAccuracy);
        final double innovationVariance = predictedErrorCovariance + measurementVariance;

        // Worked example: P=4, Q=9 and accuracy 5 m give R=25, P'=13, S=38 and gain ≈0.342, so an
        // estimate of 10 with a measurement of 20 becomes ≈13.42 and P becomes ≈8.55.
        final double gain = predictedErrorCovariance / innovationVariance;

        // Update state
        this.estimate = previousEstimate + gain * residual;
        this.errorCovariance = (1.0 - gain) * predictedErrorCovariance;

        // Adaptive R (very small)
        final double normalizedInnovationSquared = (residual * residual) / Math.max(innovationVariance, 1e-6);
        // An NIS above 1.2 means the residuals are larger than the filter expects, so R grows 2%
        // (capped at 10000); below 0.8 it shrinks 2% (floored at 4); otherwise it stays. In the
        // example above, NIS = 100/38 ≈ 2.63, so R grows. The 1e-6 floor on S prevents division by
        // zero.
        if (normalizedInnovationSquared > 1.2) {
            this.measurementNoise = Math.min(this.measurementNoise * 1.02, 10_000.0);
        } else if (normalizedInnovationSquared < 0.8) {
            this.measurementNoise = Math.max(this.measurementNoise * 0.98, 4.0);
        }

        // Records the variance actually used in this step as R, not the measurementNoise field.
        if (debug) {
            diagnostics.add(new DiagnosticsEntry(
                    System.currentTimeMillis(), measurement, horizontalAccuracy, gain,
                    previousEstimate, this.estimate, this.processNoise, measurementVariance,
                    residual, innovationVariance, normalizedInnovationSquared
            ));
            if (diagnostics.size() > MAX_DIAGNOSTICS_SIZE) {
                diagnostics.remove(0);
            }
        }


        return this.estimate;
    }

    /**
     * Retunes the noise before each step. R comes from accuracy, with non-positive accuracy
     * treated as 2 m, which gives 4. Q is the square of the larger of a speed-band RMS (1, 2 or
     * 3.5 m) and 0.3 × distanceFilter, with the distance filter floored at 5. For example, 10 m/s
     * with a 10 m filter gives 3² = 9. Because distanceFilterRms is at least 1.5, Q is never
     * below 2.25, and Q hits the 400 cap from a distance filter of about 66.7 m.
     */
    public void configureForSpeed(double speedMs, double horizontalAccuracy, double distanceFilterMeters) {
        double acc = horizontalAccuracy > 0 ? horizontalAccuracy : 2.0;
        if (acc < 2.0) {
            acc = 2.0;
        }
        if (acc > 100.0) {
            acc = 100.0;
        }

        double varianceMeters = acc * acc;
        final double min = 2.0 * 2.0;
        final double max = 100.0 * 100.0;

        if (varianceMeters < min) {
            varianceMeters = min;
        }
        if (varianceMeters > max) {
            varianceMeters = max;
        }
        this.measurementNoise = varianceMeters;

        double speedBandRms;
        if (speedMs < 3) {
            speedBandRms = 1.0;
        } else if (speedMs < 20) {
            speedBandRms = 2.0;
        } else {
            speedBandRms = 3.5;
        }

        double distanceFilterRms = 0.3 * Math.max(distanceFilterMeters, 5.0);

        double targetRms = Math.max(speedBandRms, distanceFilterRms);
        if (targetRms < 1.0) {
            targetRms = 1.0;
        }

        double newQ = targetRms * targetRms;
        if (newQ < 0.1) {
            newQ = 0.1;
        }
        if (newQ > 400.0) {
            newQ = 400.0;
        }

        this.processNoise = newQ;
    }

    /**
     * Only sets the seed estimate and re-arms initialization. P is left alone because the next
     * process call overwrites it, and Q and measurementNoise keep their values. Diagnostics
     * survive unless clearDebug is true.
     */
    public void reset(double initialEstimate, boolean clearDebug) {
        this.estimate = initialEstimate;
        this.needsInit = true;
        if (clearDebug) {
            clearDiagnostics();
        }
    }

    public void clearDiagnostics() {
        diagnostics.clear();
    }

    /**
     * Overwrites any existing file and creates missing parent directories; returns false if
     * directory creation fails or any step throws.
     */
    public boolean exportDiagnosticsToCSV(String outputPath) {
        File out = new File(outputPath);
        File parent = out.getParentFile();
        // getParentFile returns null for a bare file name, in which case the current directory is
        // used.
        if (parent != null && !parent.exists()) {
            if (!parent.mkdirs()) {
                return false;
            }
        }

        PrintWriter pw = null;
        try {
            pw = new PrintWriter(new BufferedWriter(new FileWriter(out, false)));
            pw.println("t,measurement,accuracy,gain,estimate_before,estimate_after,Q,R,residual,S,nis");
            for (DiagnosticsEntry diagnosticsEntry : diagnostics) {
                // Locale.ROOT keeps '.' as the decimal separator so numbers never clash with the
                // comma delimiter; the argument order must match the header line.
                pw.printf(Locale.ROOT,
                        "%d,%.6f,%.3f,%.5f,%.6f,%.6f,%.6f,%.6f,%.6f,%.6f,%.6f%n",
                        diagnosticsEntry.timestamp,
                        diagnosticsEntry.measurement,
                        diagnosticsEntry.accuracy,
                        diagnosticsEntry.gain,
                        diagnosticsEntry.estimateBefore,
                        diagnosticsEntry.estimateAfter,
                        diagnosticsEntry.processNoiseSnapshot,
                        diagnosticsEntry.measurementNoiseSnapshot,
                        diagnosticsEntry.residual,
                        diagnosticsEntry.innovationVariance,
                        diagnosticsEntry.normalizedInnovationSquared
                );
            }
            pw.flush();
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            // Runs on both the success and the exception path, so the file handle is released
            // either way.
            if (pw != null) {
                pw.flush();
                pw.close();
            }
        }
    }

    /**
     * Builds a fresh list of maps keyed like the CSV header, so later process calls do not change
     * what the caller holds.
     */
    public List<Map<String, Object>> getDiagnostics() {
        final List<Map<String, Object>> out = new ArrayList<>(diagnostics.size());
        for (DiagnosticsEntry diagnosticsEntry : diagnostics) {
            HashMap<String, Object> row = new HashMap<>();
            row.put("t", diagnosticsEntry.timestamp);
            row.put("measurement", diagnosticsEntry.measurement);
            row.put("accuracy", diagnosticsEntry.accuracy);
            row.put("gain", diagnosticsEntry.gain);
            row.put("estimate_before", diagnosticsEntry.estimateBefore);
            row.put("estimate_after", diagnosticsEntry.estimateAfter);
            row.put("Q", diagnosticsEntry.processNoiseSnapshot);
            row.put("R", diagnosticsEntry.measurementNoiseSnapshot);
            row.put("residual", diagnosticsEntry.residual);
            row.put("S", diagnosticsEntry.innovationVariance);
            row.put("nis", diagnosticsEntry.normalizedInnovationSquared);
            out.add(row);
        }
        return out;
    }

    /**
     * One record per process call while debug is on. The first record after a seed has gain 1.0, a
     * residual measured against the pre-seed estimate, and nis 0.
     */
    public static final class DiagnosticsEntry {
        public final long timestamp;
        public final double measurement;
        public final double accuracy;
        public final double gain;
        public final double estimateBefore;
        public final double estimateAfter;
        public final double processNoiseSnapshot;
        /**
         * Holds the variance used in that step (from measurementVariance), not the adaptive
         * measurementNoise field.
         */
        public final double measurementNoiseSnapshot;
        public final double residual;
        public final double innovationVariance;
        public final double normalizedInnovationSquared;

        public DiagnosticsEntry(long timestamp,
                         double measurement,
                         double accuracy,
                         double gain,
                         double estimateBefore,
                         double estimateAfter,
                         double processNoiseSnapshot,
                         double measurementNoiseSnapshot,
                         double residual,
                         double innovationVariance,
                         double normalizedInnovationSquared) {
            this.timestamp = timestamp;
            this.measurement = measurement;
            this.accuracy = accuracy;
            this.gain = gain;
            this.estimateBefore = estimateBefore;
            this.estimateAfter = estimateAfter;
            this.processNoiseSnapshot = processNoiseSnapshot;
            this.measurementNoiseSnapshot = measurementNoiseSnapshot;
            this.residual = residual;
            this.innovationVariance = innovationVariance;
            this.normalizedInnovationSquared = normalizedInnovationSquared;
        }
    }
}
