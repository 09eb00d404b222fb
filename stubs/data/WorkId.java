// Stands in for WorkManager's WorkGenerationalId.
package data;

/**
 * Carries no generation, which WorkManager's WorkGenerationalId pairs with the id.
 */
public final class WorkId {
    public final String workSpecId;

    public WorkId(String workSpecId) {
        this.workSpecId = workSpecId;
    }
}
