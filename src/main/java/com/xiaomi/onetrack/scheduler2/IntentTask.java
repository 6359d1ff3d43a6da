/*
 * Runnable that reacts to a received broadcast Intent. For either of two recognised actions it
 * dispatches an upload and then triggers the UploadScheduler's check; any other action is ignored.
 */
package com.xiaomi.onetrack.scheduler2;

import android.content.Intent;

import com.xiaomi.onetrack.scheduler.UploadScheduler;
import com.xiaomi.onetrack.util.Logger2;

import protector.strings.runtime.crypto.decoder.StringDecoder;
import app.charge.decode.XorCipher;

public class IntentTask implements Runnable {
    public final Intent intent;
    public final ActionReceiver receiver;


    public IntentTask(ActionReceiver receiver, Intent intent) {
        this.receiver = receiver;
        this.intent = intent;
    }

    @Override
    public void run() {
        String action = this.intent.getAction();
        if (!action.equals(StringDecoder.decrypt(new byte[]{}, 2)) && !action.equals(StringDecoder.decrypt(new byte[]{}, 249))) {
            return;
        }
        Logger2.debug(StringDecoder.decrypt(new byte[]{}, 200), XorCipher.decrypt(new byte[]{}, 7));
        // An action equal to the value compared here selects upload type 0; any other action that
        // passed the filter above selects type 2.
        int type = action.equals(XorCipher.decrypt(new byte[]{}, 37)) ? 0 : 2;
        UploadManager.getInstance().dispatch(type, false);

        UploadScheduler.getInstance().triggerCheck();
    }
}
