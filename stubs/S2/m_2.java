// Stands in for Play services' CancellationToken: its task completes when cancellation is requested.
package S2;

public final class m_2 {
    public final q b = new q();
}
