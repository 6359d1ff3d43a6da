/*
 * Handles a tap on a prompt dialog's action button. The dialog is dismissed first, then the
 * configured action picks what happens: action 1 tries to launch the app for this activity's own
 * package name, action 2 tries to open the config URL, and any other nonzero action stops there.
 * When no launch succeeds, or the action is 0, the task's manager performDialogAction receives the
 * stored path, the views and the index.
 */
package app.prefs.model;

import android.app.Dialog;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tentpn.DeviceInfo;

import app.common.system.android.storage.LogUtils;
import app.common.system.android.storage.PrefsUtils;
import app.core.security.text.codec.StringTable;
import app.charge.decode.XorCipher;
import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public class DialogActionClickListener implements View.OnClickListener {
    public final PromptDialogTask dialogTask;
    public final Dialog dialog;
    public final TextView messageView;
    public final ProgressBar progressBar;
    public final int index;

    @Override
    public void onClick(View v) {
        // Dismissal comes before any branching, so the dialog closes even when an unknown action
        // type returns early below.
        dialog.dismiss();
        String url = dialogTask.config.getUrl();
        String savedPath = PrefsUtils.getString(XorCipher.decrypt(new byte[]{}, 134), url, "");
        boolean handled = false;
        // Action 0 skips both launch attempts and leaves handled false, so the manager fallback
        // always runs for it.
        if (dialogTask.config.getAction() != 0) {
            if (dialogTask.config.getAction() == 1) {
                LogUtils.info(XorCipher.decrypt(new byte[]{}, 5), XorCipher.decrypt(new byte[]{}, 7));
                DeviceInfo.initialize(dialogTask.activity);
                if (DeviceInfo.tryOpenInstalledApp(dialogTask.activity.getPackageName()))
                    handled = true;
            } else if (dialogTask.config.getAction() == 2) {
                LogUtils.info(StringTable.decrypt(new byte[]{}, 65), StringTable.decrypt(new byte[]{}, 208));
                if (DeviceInfo.openUri(dialogTask.config.getUrl()))
                    handled = true;
            } else {
                // Unknown action types do nothing.
                return;
            }
        }
        if (!handled) {
            dialogTask.manager.performDialogAction(dialogTask.activity, savedPath, dialogTask.config, messageView, progressBar, index);
        }
    }
}
