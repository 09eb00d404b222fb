/*
 * Marker interface extending kotlin.Function that declares no methods of its own.
 */
package callbacks;

public interface Handler extends kotlin.Function {}
