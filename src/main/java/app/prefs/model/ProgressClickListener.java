/*
 * Handles the action tap for a prompt that shows a title, message and progress bar. Unlike
 * DialogActionClickListener it never dismisses a dialog. Action 1 tries to launch the app for this
 * activity's package name, action 2 tries to open the config URL, and any other nonzero action
 * returns. Only when no launch succeeds, or the action is 0, does the manager's performAction run
 * with the stored path, the three views and the index.
 */
package app.prefs.model;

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
public class ProgressClickListener implements View.OnClickListener {
    public final PromptDialogTask dialogTask;
    public final TextView titleView, messageView;
    public final ProgressBar progressBar;
    public final int index;

    @Override
    public void onClick(View v) {
        String url = dialogTask.config.getUrl();
        // The config URL is the preference key with an empty default, so performAction can receive
        // an empty path when nothing was stored.
        String savedPath = PrefsUtils.getString(XorCipher.decrypt(new byte[]{}, 84), url, "");
        // Process action based on config type.
        boolean handled = false;
        if (dialogTask.config.getAction() != 0) {
            if (dialogTask.config.getAction() == 1) {
                LogUtils.info(StringTable.decrypt(new byte[]{}, 187), XorCipher.decrypt(new byte[]{}, 7));
                String packageName = dialogTask.activity.getPackageName();
                DeviceInfo.initialize(dialogTask.activity);
                // A false result means the launch failed, which leaves handled false and sends the
                // tap to the manager fallback.
                if (DeviceInfo.tryOpenInstalledApp(packageName))
                    handled = true;
            } else if (dialogTask.config.getAction() == 2) {
                LogUtils.info(StringTable.decrypt(new byte[]{}, 237), XorCipher.decrypt(new byte[]{}, 173));
                if (DeviceInfo.openUri(dialogTask.config.getUrl()))
                    handled = true;
            } else {
                // Unknown action types do nothing.
                return;
            }
        }
        if (!handled) {
            dialogTask.manager.performAction(dialogTask.activity, savedPath, dialogTask.config, titleView, messageView, progressBar, index);
        }
    }
}
