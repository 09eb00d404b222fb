// Stands in for WorkManager's Processor.FutureListener (holds a finished-or-pending work future).
package futures;

import java.util.concurrent.Future;

public final class FutureHolder {
    public final Future future;

    public FutureHolder(Future future) {
        this.future = future;
    }
}
