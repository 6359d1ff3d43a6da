/*
 * Stand-in for the mediation ad SDK's (com.xiaomi.ad.mediation) entry point. init starts the SDK for an app id and
 * answers the listener once on the main thread: success for an app id, failure (no app id) otherwise. Loads are
 * served only after a successful init. Nothing goes over the network.
 */
package com.xiaomi.ad.mediation.mimonew;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.ad.mediation.internal.StandIn;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;

public class MiMoNewSdk {
    private static final int ERROR_NO_APP_ID = 1;

    public static void init(Context context, final String appId, String appName, MIMOAdSdkConfig config,
                            final IMediationConfigInitListener listener) {
        final boolean ok = !TextUtils.isEmpty(appId);
        if (config != null && config.debug) {
            Log.d("MiMoNewSdk", "init " + appId + " " + appName + " " + context.getPackageName());
        }
        StandIn.post(() -> {
            StandIn.setAppId(ok ? appId : null);
            if (ok) {
                listener.onSuccess();
            } else {
                listener.onFailed(ERROR_NO_APP_ID);
            }
        });
    }
}
