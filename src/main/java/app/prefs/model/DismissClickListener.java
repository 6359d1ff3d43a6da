/*
 * Records a tracking event for the dismiss tap, passes the config URL to the manager's callback
 * when one is set, then closes the dialog.
 */
package app.prefs.model;

import android.app.Dialog;
import android.view.View;

import com.evtelin.EventTracker;

import java.util.HashMap;
import java.util.Map;

import app.common.system.android.callback.PromptCallback;
import app.core.security.text.codec.StringTable;
import app.charge.decode.XorCipher;
import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public class DismissClickListener implements View.OnClickListener {
    public final PromptDialogTask dialogTask;
    public final int index;
    public final Dialog dialog;

    @Override
    public void onClick(View v) {
        Map<String, Object> params = new HashMap<>();
        // New and returning users are logged under different event and parameter names, each
        // carrying the button index as its value.
        if (dialogTask.config.isNewUser()) {
            params.put(StringTable.decrypt(new byte[]{}, 223), index);
            EventTracker.trackEvent(XorCipher.decrypt(new byte[]{}, 182), params);
        } else {
            params.put(StringTable.decrypt(new byte[]{}, 247), index);
            EventTracker.trackEvent(StringTable.decrypt(new byte[]{}, 199), params);
        }

        // The callback is optional; when it is null it is skipped and the dialog still closes.
        PromptCallback callback = dialogTask.manager.callback;
        if (callback != null)
            callback.onResult(dialogTask.config.getUrl());
        dialog.dismiss();
    }
}
