// Stands in for Play services' CancellationTokenSource.
package com.google.android.gms.tasks;

/**
 * Lacks Play services' cancel(); cancelling here means completing token.task directly.
 */
public final class CancellationTokenSource {
    public final CancellationToken token = new CancellationToken();
}
