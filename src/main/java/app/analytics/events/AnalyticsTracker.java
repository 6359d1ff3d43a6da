/*
 * Sends analytics events to the Umeng SDK, each tagged with device identifiers and timing values.
 * init must run first, because it records the start time that dwell times are measured from,
 * configures Umeng with keys read from manifest metadata, and registers a crash client. The
 * onEvent variants build a map through buildEventMap, which starts from buildBaseParams, and pass
 * it to sendEvent. sendEvent merges that map over buildCommonParams before calling MobclickAgent.
 * trackPage instead hands a small map to Config.pageReporter when one is set, and all state is
 * static.
 */
package app.analytics.events;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tentpn.DeviceInfo;
import com.uc.crashsdk.export.ICrashClient;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;
import java.util.Map;

import app.support.text.codec.strings.StringDecoder;
import app.support.text.codec.strings.TextDecoder;
import app.common.system.android.storage.DeviceUtils;
import app.common.system.android.storage.LogUtils;
import app.bootstrap.Tracker;
import app.bootstrap.AppContextHolder;
import app.display.check.api.model.Config;
import app.crash.CrashReporter;

public class AnalyticsTracker {
    public static final String logTag = StringDecoder.decode(new byte[] {}, 98);
    /**
     * Written only by onEvent for one specific event id; no method here reads it back.
     */
    private static String wifiSsid = "";
    /**
     * Guards init so the SDK setup and startTime happen once per process; it is checked and set
     * without synchronization.
     */
    private static boolean initialized;
    /**
     * Stays 0 until init runs, so an event built before init measures dwell time from the epoch.
     */
    private static long startTime;

    /**
     * The system info and unique id are always added, while the device id and saved id are added
     * only when non-empty. Extras are copied last, so a caller key equal to one of these replaces
     * the device value.
     */
    public static HashMap<String, Object> buildBaseParams(Map<String, String> extraParams) {
        HashMap<String, Object> params = new HashMap();
        params.put(StringDecoder.decode(new byte[] {}, 181), DeviceInfo.getSystemInfo());
        if (!TextUtils.isEmpty(DeviceInfo.getDeviceId())) {
            params.put(StringDecoder.decode(new byte[] {}, 67), DeviceInfo.getDeviceId());
        }
        if (!TextUtils.isEmpty(DeviceInfo.getSavedId())) {
            params.put(StringDecoder.decode(new byte[] {}, 77), DeviceInfo.getSavedId());
        }
        params.put(StringDecoder.decode(new byte[] {}, 193), DeviceInfo.getUniqueId());
        if (extraParams != null) {
            for (String key : extraParams.keySet()) {
                params.put(key, extraParams.get(key));
            }
        }
        return params;
    }

    /**
     * Same layout as buildBaseParams, but with keys from TextDecoder and Object-valued extras;
     * sendEvent wraps every non-null map with it.
     */
    public static HashMap<String, Object> buildCommonParams(Map<String, Object> extraParams) {
        HashMap<String, Object> params = new HashMap();
        params.put(TextDecoder.decode(new byte[] {}, 254), DeviceInfo.getSystemInfo());
        if (!TextUtils.isEmpty(DeviceInfo.getDeviceId())) {
            params.put(TextDecoder.decode(new byte[] {}, 188), DeviceInfo.getDeviceId());
        }
        if (!TextUtils.isEmpty(DeviceInfo.getSavedId())) {
            params.put(TextDecoder.decode(new byte[] {}, 214), DeviceInfo.getSavedId());
        }
        params.put(TextDecoder.decode(new byte[] {}, 31), DeviceInfo.getUniqueId());
        if (extraParams != null) {
            for (String key : extraParams.keySet()) {
                params.put(key, extraParams.get(key));
            }
        }
        return params;
    }

    /**
     * Only the first call has any effect, and later calls return at once even with a different
     * context.
     */
    public static void init(Context context) {
        if (!initialized) {
            initialized = true;
            startTime = System.currentTimeMillis();
            UMGameAgent.init(context);
            String appKey = DeviceUtils.getMetaDataValue(context, StringDecoder.decode(new byte[] {}, 185));
            String pushKey = DeviceUtils.getMetaDataValue(context, StringDecoder.decode(new byte[] {}, 137));
            String deviceId2 = DeviceInfo.getDeviceId2();
            LogUtils.warn(StringDecoder.decode(new byte[] {}, 118), StringDecoder.decode(new byte[] {}, 182) + deviceId2);
            // deviceId2 is passed as the channel argument, and 1 as the device type.
            UMConfigure.init(context, appKey, deviceId2, 1, pushKey);
            UMConfigure.setLogEnabled(true);
            UMConfigure.setProcessEvent(true);
            // In manual page mode, pages are recorded only through explicit calls.
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);
            initCrashSdk();
        }
    }

    // Registers the crash client with the crash SDK through reflection
    private static void initCrashSdk() {
        // Any Throwable, including a missing class or method, is caught and logged, so init still
        // completes when the crash SDK cannot be reached.
        try {
            CrashReporter crashClient = new CrashReporter();
            Class<?> nativeCrashClass = Class.forName(StringDecoder.decode(new byte[] {}, 5));
            // The method is looked up by name and invoked statically, with the CrashReporter as
            // its single ICrashClient argument.
            nativeCrashClass.getMethod(StringDecoder.decode(new byte[] {}, 70), new Class[]{ICrashClient.class}).invoke(null, new Object[]{crashClient});
            LogUtils.warn(StringDecoder.decode(new byte[] {}, 214), TextDecoder.decode(new byte[] {}, 96));
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.warn(TextDecoder.decode(new byte[] {}, 201), TextDecoder.decode(new byte[] {}, 27) + e);
        }
    }

    /**
     * eventId is not read, so the map depends only on timing and device state.
     */
    private static HashMap<String, Object> buildEventMap(String eventId, int duration) {
        HashMap<String, Object> eventMap = buildBaseParams(null);
        // Milliseconds since init, clamped to zero so a clock set backwards cannot yield a
        // negative value.
        int dwellTime = (int) (System.currentTimeMillis() - startTime);
        if (dwellTime < 0) {
            dwellTime = 0;
        }
        eventMap.put(StringDecoder.decode(new byte[] {}, 192), Integer.valueOf(dwellTime));
        // A zero duration means none was given, so seconds since Tracker's start time are used
        // instead. For example, 95,000 ms elapsed gives 95, which the cap below then replaces with
        // 40.
        if (duration == 0) {
            duration = ((int) (System.currentTimeMillis() - Tracker.getStartTime())) / 1000;
        }
        // Durations above 40 seconds are reported as capped
        if (duration > 40) {
            eventMap.put(TextDecoder.decode(new byte[] {}, 245), Integer.valueOf(40));
            eventMap.put(TextDecoder.decode(new byte[] {}, 245), "" + 40);
            eventMap.put(StringDecoder.decode(new byte[] {}, 157), TextDecoder.decode(new byte[] {}, 25));
        } else {
            // The duration is stored both as an Integer and as its string form, e.g. 12 and "12".
            eventMap.put(StringDecoder.decode(new byte[] {}, 1), Integer.valueOf(duration));
            eventMap.put(StringDecoder.decode(new byte[] {}, 158), "" + duration);
        }
        return eventMap;
    }

    public static void onEvent(String eventId) {
        // For this one event id, the Wi-Fi SSID is cached before the event is sent.
        if (TextDecoder.decode(new byte[] {}, 203).equals(eventId)) {
            wifiSsid = DeviceInfo.getWifiSsid();
        }
        sendEvent(eventId, buildEventMap(eventId, 0));
    }

    public static void onEventWithParams(String eventId, Map<String, Object> extraParams) {
        HashMap<String, Object> params = buildEventMap(eventId, 0);
        if (extraParams != null) {
            params.putAll(extraParams);
        }
        sendEvent(eventId, params);
    }

    public static void onEventWithValue(String eventId, int value) {
        Log.i(TextDecoder.decode(new byte[] {}, 71), TextDecoder.decode(new byte[] {}, 143) + eventId);
        sendEvent(eventId, buildEventMap(eventId, value));
    }

    /**
     * Nothing is sent when the application context is missing. A null map sends a bare event;
     * otherwise the map is layered over buildCommonParams, so caller values win on shared keys.
     */
    public static void sendEvent(String eventId, Map<String, Object> params) {
        Log.i(StringDecoder.decode(new byte[] {}, 32), StringDecoder.decode(new byte[] {}, 211) + eventId + StringDecoder.decode(new byte[] {}, 232) + params);
        Context context = AppContextHolder.getInstance().getContext();
        if (context != null) {
            if (params != null) {
                MobclickAgent.onEventObject(context, eventId, buildCommonParams(params));
            } else {
                MobclickAgent.onEvent(context, eventId);
            }
        }
    }

    /**
     * Page views bypass Umeng and only reach Config.pageReporter; with no reporter set, the call
     * just logs.
     */
    public static void trackPage(String pageName) {
        Log.d(StringDecoder.decode(new byte[] {}, 211), StringDecoder.decode(new byte[] {}, 133) + pageName);
        if (Config.pageReporter != null) {
            HashMap<String, Object> params = new HashMap<>();
            params.put(TextDecoder.decode(new byte[] {}, 140), pageName);
            params.put(TextDecoder.decode(new byte[] {}, 231), TextDecoder.decode(new byte[] {}, 237));
            Config.pageReporter.report(StringDecoder.decode(new byte[] {}, 124), params);
        }
    }
}
