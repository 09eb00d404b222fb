// Stands in for WorkManager's ForegroundInfo.
package androidx.work;

import android.app.Notification;

/**
 * Public fields stand in for WorkManager's getters.
 */
public final class ForegroundInfo {
    public final int id;
    public final Notification notification;
    public final int serviceType;

    public ForegroundInfo(int id, Notification notification, int serviceType) {
        this.id = id;
        this.notification = notification;
        this.serviceType = serviceType;
    }
}
