// Stands in for Play services' CancellationToken: its task completes when cancellation is requested.
package com.google.android.gms.tasks;

public final class CancellationToken {
    public final Task task = new Task();
}
