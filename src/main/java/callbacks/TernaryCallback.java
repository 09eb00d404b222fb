package callbacks;

/**
 * A function that takes three arguments.
 */
public interface TernaryCallback extends kotlin.Function {

    /**
     * Untyped like BinaryCallback, so the argument order is the whole contract.
     */
    Object apply(Object first, Object second, Object third);
}
