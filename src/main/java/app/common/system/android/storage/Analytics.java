/*
 * Reports whether a named feature is enabled, sending the feature name and a 1-or-0 flag from
 * FeatureChecker as a string map through the shared Config.reporter.
 */
package app.common.system.android.storage;

import android.content.Context;

import com.features.FeatureChecker;

import app.charge.decode.obfuscated.strings.StringDecoder;
import app.charge.decode.XorCipher;
import app.display.check.api.model.Config;

import java.util.HashMap;

public class Analytics {
    public static void track(Context context, String funcName) {
        // The flag is sent as the text "1" or "0" because the parameter map holds only strings.
        int isOn = FeatureChecker.isEnabled(funcName) ? 1 : 0;
        // With no reporter configured nothing is sent, though the feature check above has already
        // run.
        if (Config.reporter != null) {
            HashMap<String,String> params = new HashMap<>();
            params.put(XorCipher.decrypt(new byte[0], 251), funcName);
            params.put(StringDecoder.decrypt2(new byte[0], 78), "" + isOn);
            Config.reporter.report(context, XorCipher.decrypt(new byte[0], 23), params);
        }
    }
}
