// Stands in for Play services' TaskExecutors (MAIN_THREAD).
package S2;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class l_2 {
    public static final Executor a = new Handler(Looper.getMainLooper())::post;
}
