// Stands in for Play services' Task / TaskCompletionSource: one result or failure, listeners run once it is set.
package S2;

import java.util.ArrayList;
import java.util.concurrent.Executor;

public final class q {
    public interface SuccessListener {
        void a(Object result);
    }

    public interface FailureListener {
        void b(Exception e);
    }

    private final ArrayList<Runnable> pending = new ArrayList<>();
    private boolean done;
    private Object result;
    private Exception error;

    /** trySetResult: false once already set. */
    public boolean s(Object value) {
        return finish(value, null);
    }

    public boolean fail(Exception e) {
        return finish(null, e);
    }

    public q c(Executor executor, SuccessListener listener) {
        whenDone(() -> {
            if (error == null) {
                executor.execute(() -> listener.a(result));
            }
        });
        return this;
    }

    public q l(FailureListener listener) {
        whenDone(() -> {
            if (error != null) {
                l_2.a.execute(() -> listener.b(error));
            }
        });
        return this;
    }

    private void whenDone(Runnable r) {
        synchronized (this) {
            if (!done) {
                pending.add(r);
                return;
            }
        }
        r.run();
    }

    private boolean finish(Object value, Exception e) {
        synchronized (this) {
            if (done) {
                return false;
            }
            done = true;
            result = value;
            error = e;
        }
        for (Runnable r : pending) {
            r.run();
        }
        pending.clear();
        return true;
    }
}
