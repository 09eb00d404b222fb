// Stands in for a pair (androidx.core.util.Pair / kotlin.Pair).
package data;

public final class Container {
    public final Object first;
    public final Object second;

    public Container(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
