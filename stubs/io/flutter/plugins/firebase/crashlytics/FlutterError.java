// Stand-in for the crash reporting engine plug-in's error reported from the engine.
package io.flutter.plugins.firebase.crashlytics;

public class FlutterError extends RuntimeException {
    public FlutterError(String message) {
        super(message);
    }
}
