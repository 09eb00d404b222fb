// Stands in for WorkManager's WorkerParameters.RuntimeExtras (none are used here).
package support;

public final class WorkExtras {
}
