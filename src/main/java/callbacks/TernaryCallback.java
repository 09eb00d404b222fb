package callbacks;

/**
 * A function that takes three arguments.
 */
public interface TernaryCallback extends g7.a_2 {

    /**
     * Untyped like BinaryCallback, so the argument order is the whole contract.
     */
    Object apply(Object first, Object second, Object third);
}
