/*
 * Records a tracking event for the exit tap, passes the config URL to the manager's callback when
 * one is set, then finishes the activity and terminates the process.
 */
package app.prefs.model;

import android.view.View;

import com.evtelin.EventTracker;

import java.util.HashMap;
import java.util.Map;

import app.common.system.android.callback.PromptCallback;
import app.core.security.text.codec.StringTable;
import app.charge.decode.XorCipher;
import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public class ExitClickListener implements View.OnClickListener {
    public final PromptDialogTask dialogTask;
    public final int index;

    @Override
    public void onClick(View v) {
        Map<String, Object> params = new HashMap<>();
        // The event name and parameter key depend on whether the config marks a new user; the
        // button index is the value in both cases.
        if (dialogTask.config.isNewUser()) {
            params.put(StringTable.decrypt(new byte[]{}, 29), index);
            EventTracker.trackEvent(XorCipher.decrypt(new byte[]{}, 90), params);
        } else {
            params.put(StringTable.decrypt(new byte[]{}, 74), index);
            EventTracker.trackEvent(StringTable.decrypt(new byte[]{}, 25), params);
        }

        // The callback must run before finish and exit below, because no code after System.exit
        // executes.
        PromptCallback callback = dialogTask.manager.callback;
        if (callback != null)
            callback.onResult(dialogTask.config.getUrl());
        // Closes the activity and ends the process.
        dialogTask.activity.finish();
        System.exit(0);
    }
}
