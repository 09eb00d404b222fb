// Stands in for WorkManager's ForegroundInfo.
package Z0;

import android.app.Notification;

public final class n_2 {
    public final int id;
    public final Notification notification;
    public final int serviceType;

    public n_2(int id, Notification notification, int serviceType) {
        this.id = id;
        this.notification = notification;
        this.serviceType = serviceType;
    }
}
