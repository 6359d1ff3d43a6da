/*
 * Receives broadcasts and reacts only when the intent's action equals one of two action strings.
 * It then compares the action once more to choose between two status strings, and writes the
 * chosen one to the debug log; nothing else is done with the broadcast.
 */
package com.xiaomi.onetrack.context;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.onetrack.util.Logger2;

import app.charge.decode.strings.decoder.ObfuscatedStringsHelper;
import app.charge.decode.XorCipher;

public final class ActionReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(ObfuscatedStringsHelper.decrypt2(new byte[]{}, 224)) || action.equals(XorCipher.decrypt(new byte[]{}, 165))) {
            // The first status string is used only when the action equals the string compared on
            // this line; any other action that passed the check above gets the second.
            String status = action.equals(XorCipher.decrypt(new byte[]{}, 172)) ? XorCipher.decrypt(new byte[]{}, 97) : XorCipher.decrypt(new byte[]{}, 108);
            Logger2.debug(XorCipher.decrypt(new byte[]{}, 153), status);
        }
    }
}
