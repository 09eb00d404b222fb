// Stands in for Play services' CancellationTokenSource.
package S2;

public final class a_2 {
    public final m_2 a = new m_2();
}
