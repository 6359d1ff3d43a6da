/*
 * A single show method with no arguments and no result, so each implementation alone decides what
 * appears.
 */
package sdk.platform.base.core.dialog.approve;

/** The dialog the real-name check shows verified adult players when a clean-up is asked for: the app's start sets
 * it to the clear-data dialogs (DialogUtils). */
public interface ApproveDialog {
    void show();
}
