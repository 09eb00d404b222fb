// Stands in for WorkManager's ListenableWorker.Result.Failure.
package Z0;

public final class r_2 extends u_2 {
}
