/*
 * Declares the callback that receives the update's URL when its prompt is closed.
 */
package app.common.system.android.callback;

/** Told when the update prompt is closed without updating, with the update's URL. */
public interface PromptCallback {
    void onResult(String url);
}
