// Stands in for WorkManager (WorkManagerImpl.getInstance): one instance per application.
package androidx.work.impl;

import android.content.Context;

import work.WorkManagerCore;

public final class WorkManagerImpl extends WorkManagerCore {
    private static WorkManagerImpl instance;

    private WorkManagerImpl(Context context) {
        super(context);
    }

    public static synchronized WorkManagerImpl getInstance(Context context) {
        Context app = context.getApplicationContext();
        // A new application context replaces this instance and its database; WorkManager's
        // instance stays.
        if (instance == null || instance.context != app) {
            if (instance != null) {
                instance.database.db.close();
            }
            instance = new WorkManagerImpl(app);
        }
        return instance;
    }
}
