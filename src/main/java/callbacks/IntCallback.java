/*
 * Marked as a kotlin.Function and called through invoke, which receives the int unboxed.
 */
package callbacks;

/**
 * A function that takes one int, such as a background task id.
 */
public interface IntCallback extends kotlin.Function {
    void invoke(int value);
}
