// Stand-in for the crash reporting SDK's session reporter: keeps each persisted event.
package reporting;

import events.NonFatalEvent;
import io.flutter.plugins.firebase.crashlytics.FlutterError;
import java.util.ArrayList;
import java.util.List;

public class SessionReporter {
    /** Each entry: {error, thread, type, event, fatal}. */
    public final List<Object[]> persisted = new ArrayList<>();

    public synchronized void persistEvent(FlutterError error, Thread thread, String type, NonFatalEvent event, boolean fatal) {
        persisted.add(new Object[] {error, thread, type, event, fatal});
    }
}
