/*
 * Sends analytics events for the floating menu. Each report method first hands its arguments to
 * PatchProxy.proxy and does nothing more when that reports isSupported. Otherwise it builds a
 * OneTrackEventBean from a fixed page name, a fixed event name and, for some methods, an event id,
 * then passes the bean to trackClick on the DataCollectFactory instance. initAppEvent is the only
 * method that touches appEntry or ReportData.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.report;

import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackEventBean;
import com.xiaomi.gamecenter.sdk.ui.mifloat.menu.MiFloatMenuItemInfo;
import com.xiaomi.gamecenter.sdk.utils.ReportData;

import app.charge.decode.u8975u6b1au6b1au6b1au77d8;
import app.charge.decode.u8975u6b1au77d8u8070_2;

public class MiFloatDataReport {
    private static final String logTag = (Logger.DEF_TAG + u8975u6b1au77d8u8070_2.襵欚欚欚矘(new byte[]{}, 104));
    /**
     * Set by initAppEvent, and each call replaces the previous entry.
     */
    private static MiAppEntry appEntry;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void initAppEvent(MiAppEntry entry) {
        // The entry is stored and the event session started only when the proxy declines the call,
        // so a handled call leaves appEntry unchanged.
        if (!PatchProxy.proxy(new Object[]{entry}, null, changeQuickRedirect, true, 1371, new Class[]{MiAppEntry.class}, Void.TYPE).isSupported) {
            appEntry = entry;
            ReportData.startEvent();
        }
    }

    public static void reportFloatPageView() {
        if (!PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1372, new Class[0], Void.TYPE).isSupported) {
            // Page view and page exit are both recorded through trackClick and differ only in
            // their page and event name constants.
            DataCollectFactory.getInstance().trackClick(new OneTrackEventBean.Builder().curpageName(u8975u6b1au77d8u8070_2.襵欚欚欚矘(new byte[]{}, 221)).curpageEventName(u8975u6b1au77d8u8070_2.襵欚欚欚矘(new byte[]{}, 93)).build());
        }
    }

    public static void reportFloatPageExit() {
        if (!PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1373, new Class[0], Void.TYPE).isSupported) {
            DataCollectFactory.getInstance().trackClick(new OneTrackEventBean.Builder().curpageName(u8975u6b1au6b1au6b1au77d8.襵欚欚欚矘(new byte[]{}, 123)).curpageEventName(u8975u6b1au77d8u8070_2.襵欚欚欚矘(new byte[]{}, 90)).build());
        }
    }

    public static void reportMenuItemClick(MiFloatMenuItemInfo itemInfo) {
        if (!PatchProxy.proxy(new Object[]{itemInfo}, null, changeQuickRedirect, true, 1374, new Class[]{MiFloatMenuItemInfo.class}, Void.TYPE).isSupported) {
            // The event id comes from the menu item, so a null itemInfo throws
            // NullPointerException here once the proxy has declined the call.
            DataCollectFactory.getInstance().trackClick(new OneTrackEventBean.Builder().curpageName(u8975u6b1au6b1au6b1au77d8.襵欚欚欚矘(new byte[]{}, 93)).curpageEventName(u8975u6b1au6b1au6b1au77d8.襵欚欚欚矘(new byte[]{}, 241)).curpageEventId(itemInfo.getEventId()).build());
        }
    }

    public static void reportFloatActionWithId() {
        if (!PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1375, new Class[0], Void.TYPE).isSupported) {
            // This overload uses a fixed event id, while the String overload below passes the
            // caller's eventTag through as the id.
            DataCollectFactory.getInstance().trackClick(new OneTrackEventBean.Builder().curpageName(u8975u6b1au77d8u8070_2.襵欚欚欚矘(new byte[]{}, 66)).curpageEventName(u8975u6b1au77d8u8070_2.襵欚欚欚矘(new byte[]{}, 116)).curpageEventId(u8975u6b1au77d8u8070_2.襵欚欚欚矘(new byte[]{}, 53)).build());
        }
    }

    public static void reportFloatActionWithId(String eventTag) {
        if (!PatchProxy.proxy(new Object[]{eventTag}, null, changeQuickRedirect, true, 1377, new Class[]{String.class}, Void.TYPE).isSupported) {
            // eventTag is not checked, so a null tag reaches the builder as is.
            DataCollectFactory.getInstance().trackClick(new OneTrackEventBean.Builder().curpageName(u8975u6b1au77d8u8070_2.襵欚欚欚矘(new byte[]{}, 227)).curpageEventName(u8975u6b1au6b1au6b1au77d8.襵欚欚欚矘(new byte[]{}, 30)).curpageEventId(eventTag).build());
        }
    }

    public static void reportFloatActionWithTag(String eventTag) {
        if (!PatchProxy.proxy(new Object[]{eventTag}, null, changeQuickRedirect, true, 1379, new Class[]{String.class}, Void.TYPE).isSupported) {
            // Same shape as reportFloatActionWithId(String), but with its own page and event name
            // constants; the tag still fills the event id field.
            DataCollectFactory.getInstance().trackClick(new OneTrackEventBean.Builder().curpageName(u8975u6b1au6b1au6b1au77d8.襵欚欚欚矘(new byte[]{}, 244)).curpageEventName(u8975u6b1au6b1au6b1au77d8.襵欚欚欚矘(new byte[]{}, 106)).curpageEventId(eventTag).build());
        }
    }

    public static void reportFloatEventWithId(String eventTag) {
        if (!PatchProxy.proxy(new Object[]{eventTag}, null, changeQuickRedirect, true, 1378, new Class[]{String.class}, Void.TYPE).isSupported) {
            // Another id-carrying event, with its own page and event name constants.
            DataCollectFactory.getInstance().trackClick(new OneTrackEventBean.Builder().curpageName(u8975u6b1au6b1au6b1au77d8.襵欚欚欚矘(new byte[]{}, 149)).curpageEventName(u8975u6b1au77d8u8070_2.襵欚欚欚矘(new byte[]{}, 135)).curpageEventId(eventTag).build());
        }
    }

    public static void reportFloatCloseClick() {
        if (!PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1376, new Class[0], Void.TYPE).isSupported) {
            // Like the other events without an id, no event id is set on the builder.
            DataCollectFactory.getInstance().trackClick(new OneTrackEventBean.Builder().curpageName(u8975u6b1au77d8u8070_2.襵欚欚欚矘(new byte[]{}, 73)).curpageEventName(u8975u6b1au77d8u8070_2.襵欚欚欚矘(new byte[]{}, 78)).build());
        }
    }
}
