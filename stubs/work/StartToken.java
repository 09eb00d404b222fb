// Stands in for WorkManager's StartStopToken.
package work;

import data.WorkId;

public final class StartToken {
    public final WorkId id;

    public StartToken(WorkId id) {
        this.id = id;
    }
}
