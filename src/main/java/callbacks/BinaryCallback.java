package callbacks;

/**
 * A function that takes two arguments.
 */
public interface BinaryCallback extends kotlin.Function {
    /**
     * Arguments and result are untyped, so callers must cast to the expected types.
     */
    Object apply(Object first, Object second);
}
