// Stands in for WorkManager (WorkManagerImpl.getInstance): one instance per application.
package a1;

import android.content.Context;

import work.WorkManagerCore;

public final class r_2 extends WorkManagerCore {
    private static r_2 instance;

    private r_2(Context context) {
        super(context);
    }

    public static synchronized r_2 B(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            if (instance != null) {
                instance.database.db.close();
            }
            instance = new r_2(app);
        }
        return instance;
    }
}
