// Stand-in for Play services' task helpers: await a task, run a callable as a task.
package com.google.android.gms.internal.measurement;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import tasks.TaskCompletion;

public final class F1 {
    public static Object a(TaskCompletion task) throws InterruptedException, ExecutionException {
        return task.await();
    }

    public static TaskCompletion g(Executor executor, Callable callable) {
        TaskCompletion task = new TaskCompletion();
        executor.execute(() -> {
            try {
                task.setResult(callable.call());
            } catch (Exception e) {
                task.setException(e);
            }
        });
        return task;
    }
}
