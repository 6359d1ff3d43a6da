package sdk.platform.base.core.dialog.approve;

/** The approval dialog the real-name check shows to verified adult players; the game sets it in Config. */
public interface ApproveDialog {
    void show();
}
