// Stands in for Play services' Task / TaskCompletionSource: one result or failure, listeners run once it is set.
package com.google.android.gms.tasks;

import java.util.ArrayList;
import java.util.concurrent.Executor;

/**
 * Offers no getResult, isComplete or cancellation, which Play services' Task provides.
 */
public final class Task {
    public interface SuccessListener {
        void onSuccess(Object result);
    }

    public interface FailureListener {
        void onFailure(Exception e);
    }

    private final ArrayList<Runnable> pending = new ArrayList<>();
    private boolean done;
    private Object result;
    private Exception error;

    /** False once already set. */
    public boolean trySetResult(Object value) {
        return finish(value, null);
    }

    public boolean fail(Exception e) {
        return finish(null, e);
    }

    public Task addOnSuccessListener(Executor executor, SuccessListener listener) {
        whenDone(() -> {
            if (error == null) {
                executor.execute(() -> listener.onSuccess(result));
            }
        });
        return this;
    }

    public Task addOnFailureListener(FailureListener listener) {
        whenDone(() -> {
            if (error != null) {
                TaskExecutors.MAIN_THREAD.execute(() -> listener.onFailure(error));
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
