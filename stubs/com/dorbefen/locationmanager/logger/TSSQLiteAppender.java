// Stand-in for the location library's log store writer: runs a change to the log store, then its completion.
package com.dorbefen.locationmanager.logger;

public class TSSQLiteAppender {
    /** The change runs under this appender's lock, the completion after it. */
    public void a(Runnable change, Runnable done) {
        synchronized (this) {
            change.run();
        }
        done.run();
    }
}
