// Stand-in for the analytics SDK's event connector: keeps the logged events.
package analytics;

import android.os.Bundle;
import java.util.ArrayList;
import java.util.List;

public class EventLogger {
    /** Each entry: {origin, name, params}. */
    public final List<Object[]> events = new ArrayList<>();

    public synchronized void logEvent(String origin, String name, Bundle params) {
        events.add(new Object[] {origin, name, params});
    }
}
