// Stand-in for the crash reporting engine plug-in: its collection setting, else the app's data collection flag.
package crashplugin;

import core.AppInstance;

public class CrashlyticsHandler {
    /** Null while never set. */
    public Boolean collectionEnabled;

    public static boolean isCollectionEnabled(CrashlyticsHandler handler, AppInstance app) {
        return handler.collectionEnabled != null ? handler.collectionEnabled : app.isDataCollectionEnabled();
    }
}
