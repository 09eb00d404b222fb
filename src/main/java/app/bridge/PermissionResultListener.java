/*
 * Single callback through which a permission answer reaches the code waiting on it.
 */
package app.bridge;

/**
 * Gets the answer of a permission check: at once when held, else once the user has answered.
 */
public interface PermissionResultListener {
    void onPermissionResult(String permission, boolean granted);
}
