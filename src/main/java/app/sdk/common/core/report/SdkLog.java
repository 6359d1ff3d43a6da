/*
 * Forwards debug messages from SDK code to the app's LogUtils under the caller's tag.
 */
package app.sdk.common.core.report;

import app.common.system.android.storage.LogUtils;

public class SdkLog {

    public static void debug(String tag, String msg) {
        LogUtils.debug(tag, msg);
    }
}
