/*
 * Callback that delivers one ParamsHolder result, with its code, message and values.
 */
package app.bridge;

public interface ParamsCallback {
    void onResult(ParamsHolder config);
}
