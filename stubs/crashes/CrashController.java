// Stand-in for the crash reporting SDK's controller: the open session and where events go.
package crashes;

public class CrashController {
    public CrashHandler uncaughtHandler;
    public final reporting.SessionReporter sessionReporter;
    /** Null while no session is open. */
    public String sessionId;

    public CrashController(reporting.SessionReporter sessionReporter) {
        this.sessionReporter = sessionReporter;
    }

    public String getCurrentSessionId() {
        return sessionId;
    }
}
