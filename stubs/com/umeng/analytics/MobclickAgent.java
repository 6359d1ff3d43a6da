// Stand-in for the Umeng analytics SDK's event API (com.umeng.analytics.MobclickAgent), which no registry
// serves: it uploads nothing and writes each call it is sent, with its event map, to the log under the tag
// "MobclickAgent", where a run can read it.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.List;
import java.util.Map;

public class MobclickAgent {
    public static final String TAG = "MobclickAgent";

    public enum PageMode { LEGACY_MANUAL }

    private static void keep(String call) {
        Log.i(TAG, call);
    }

    public static void setPageCollectionMode(PageMode mode) {
        keep("setPageCollectionMode " + mode);
    }

    public static void onResume(Context context) {
        keep("onResume " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        keep("onPause " + context.getClass().getName());
    }

    public static void onKillProcess(Context context) {
        keep("onKillProcess " + context.getPackageName());
    }

    public static void onPageStart(String page) {
        keep("onPageStart " + page);
    }

    public static void onPageEnd(String page) {
        keep("onPageEnd " + page);
    }

    public static void onEvent(Context context, String eventId) {
        keep("onEvent " + eventId);
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> params) {
        keep("onEventObject " + eventId + " " + params);
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> params, int value) {
        keep("onEventValue " + eventId + " " + params + " " + value);
    }

    public static void onProfileSignIn(String userId) {
        keep("onProfileSignIn " + userId);
    }

    public static void onProfileSignIn(String provider, String userId) {
        keep("onProfileSignIn " + provider + " " + userId);
    }

    public static void onProfileSignOff() {
        keep("onProfileSignOff");
    }

    public static void setFirstLaunchEvent(Context context, List<String> events) {
        keep("setFirstLaunchEvent " + events);
    }
}
