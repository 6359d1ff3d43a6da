/*
 * Callback that hands a single string result back to its caller.
 */
package app.bridge;

public interface StringCallback {
    void onResult(String value);
}
