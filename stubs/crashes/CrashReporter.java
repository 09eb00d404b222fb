// Stand-in for the crash reporting SDK's entry point.
package crashes;

public class CrashReporter {
    public final CrashController controller;

    public CrashReporter(CrashController controller) {
        this.controller = controller;
    }
}
