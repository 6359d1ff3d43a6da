/*
 * Reports the plugin's version code and minimum version code as ints. Each getter first offers the
 * call to PatchProxy.proxy and returns that result when isSupported is set. Otherwise it parses a
 * stored string constant, so a non-numeric constant would raise NumberFormatException.
 */
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import app.charge.decode.u8975u6b1au6b1au6b1au77d8;

public class PluginVersionCode {
    /**
     * Both pluginVersionName and pluginVersionTag are fixed at null, so readers must handle null.
     */
    public static final String pluginVersionName = null;
    public static final String pluginVersionTag = null;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static int getVersionCode() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 243, new Class[0], Integer.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Integer) patchProxyResult.result).intValue();
        }
        return Integer.parseInt(u8975u6b1au6b1au6b1au77d8.襵欚欚欚矘(new byte[]{}, 137));
    }

    public static int getMinVersionCode() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 244, new Class[0], Integer.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Integer) patchProxyResult.result).intValue();
        }
        return Integer.parseInt(u8975u6b1au6b1au6b1au77d8.襵欚欚欚矘(new byte[]{}, 225));
    }
}
