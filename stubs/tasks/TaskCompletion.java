// Stand-in for Play services' task completion source and its task: a one-shot result or exception.
package tasks;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;

public class TaskCompletion {
    private final CountDownLatch done = new CountDownLatch(1);
    public Object result;
    public Exception exception;

    /**
     * Setting twice overwrites silently, where Play services throws once the task is complete.
     */
    public void setResult(Object result) {
        this.result = result;
        done.countDown();
    }

    public void setException(Exception exception) {
        this.exception = exception;
        done.countDown();
    }

    public boolean isComplete() {
        return done.getCount() == 0;
    }

    /** Waits for completion; the exception set comes back wrapped. */
    public Object await() throws InterruptedException, ExecutionException {
        done.await();
        if (exception != null) {
            throw new ExecutionException(exception);
        }
        return result;
    }
}
