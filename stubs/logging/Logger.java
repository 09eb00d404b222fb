// Stands in for WorkManager's Logger.
package logging;

import android.util.Log;

public final class Logger {
    private static final Logger INSTANCE = new Logger();

    public static Logger get() {
        return INSTANCE;
    }

    /**
     * Always logs, where WorkManager drops debug messages below its minimum level, INFO by
     * default.
     */
    public void debug(String tag, String message) {
        Log.d(tag, message);
    }
}
