/*
 * Stand-in for the ad engine's switch (com.tentpn.ngdrno), part of a protected native ad engine that no package
 * serves. The switch is the app's setting "ad_switch" (manifest meta-data): 0 or unset blocks every ad.
 */
package com.tentpn;

import android.text.TextUtils;

import com.settings.ConfigStore;

public class ngdrno {

    public static int RjCFScfZzFxDwzSu() {
        String value = ConfigStore.getValue("ad_switch");
        return TextUtils.isEmpty(value) ? 0 : Integer.parseInt(value.trim());
    }
}
