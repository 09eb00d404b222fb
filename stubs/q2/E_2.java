// Stands in for Play services' Preconditions.checkArgument.
package q2;

public final class E_2 {
    public static void a(String message, boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }
}
