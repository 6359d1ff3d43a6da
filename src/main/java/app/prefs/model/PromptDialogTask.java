/*
 * A Runnable that PromptManager posts to the UI thread; it builds and shows the update dialog. It
 * stops when the activity is finishing or destroyed, and reposts itself through RetryRunnable
 * every 500 ms while the activity lacks window focus. Each dialog takes the next number from the
 * manager's shown count and hands it to its click listeners. The force flag decides which
 * listeners the two buttons get.
 */
package app.prefs.model;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jh.nxrs.mi.R;

import app.common.system.android.storage.MainThread;

/**
 * Shows the update prompt once its activity is in front (has the window focus; until then it tries again
 * every half second). An update that must be made offers update (downloading in the prompt) and exit; any
 * other offers update (the prompt closes) and later.
 */
public class PromptDialogTask implements Runnable {
    public final PromptManager manager;
    public final Activity activity;
    public final PromptManager.UpdateInfo config;
    /** Holds why the prompt shows again (a failed download), or null. */
    public final TextView titleView;

    public PromptDialogTask(PromptManager manager, Activity activity, PromptManager.UpdateInfo config, TextView titleView) {
        this.manager = manager;
        this.activity = activity;
        this.config = config;
        this.titleView = titleView;
    }

    @Override
    public void run() {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (!activity.hasWindowFocus()) {
            // Focus is polled rather than awaited; the finishing/destroyed check above ends the
            // polling once the activity goes away.
            MainThread.postDelayed2(new RetryRunnable(this), 500);
            return;
        }
        // Pre-increment, so the first dialog of a run gets number 1.
        int index = ++manager.shown;
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.update_prompt);
        // Back presses and outside taps cannot close it, so the user has to pick a button.
        dialog.setCancelable(false);
        TextView title = dialog.findViewById(R.id.update_title);
        TextView message = dialog.findViewById(R.id.update_message);
        ProgressBar progress = dialog.findViewById(R.id.update_progress);
        Button update = dialog.findViewById(R.id.update_ok);
        Button other = dialog.findViewById(R.id.update_other);
        if (titleView != null) {
            // When the prompt comes back after a failed download, the failure text from the old
            // dialog carries over into the new message.
            message.setText(titleView.getText());
        }
        if (config.isForce()) {
            update.setOnClickListener(new ProgressClickListener(this, title, message, progress, index));
            other.setText(R.string.update_exit);
            other.setOnClickListener(new ExitClickListener(this, index));
        } else {
            update.setOnClickListener(new DialogActionClickListener(this, dialog, message, progress, index));
            other.setText(R.string.update_later);
            other.setOnClickListener(new DismissClickListener(this, index, dialog));
        }
        dialog.show();
    }
}
