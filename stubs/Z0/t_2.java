// Stands in for WorkManager's ListenableWorker.Result.Success.
package Z0;

public final class t_2 extends u_2 {
}
