// Stands in for WorkManager's WorkManagerImpl: database, processor and the main-thread executor work runs on.
package work;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.work.impl.WorkDatabase;

import androidx.work.impl.model.WorkSpec;

import java.util.HashMap;
import java.util.concurrent.Executor;

public class WorkManagerCore {
    public final Context context;
    public final WorkDatabase database = new WorkDatabase();
    public final WorkProcessor processor = new WorkProcessor(this);
    public final HashMap<String, WorkSpec> specs = new HashMap<>();
    /**
     * Work runs on the main looper here, unlike WorkManager's background executor.
     */
    public final Executor executor = new Handler(Looper.getMainLooper())::post;

    public WorkManagerCore(Context context) {
        this.context = context;
    }
}
