// Stands in for WorkManager's ListenableWorker.Result.
package Z0;

public abstract class u_2 {
}
