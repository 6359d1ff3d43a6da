/*
 * Fetches remote configuration over HTTP, caches it in preferences, and serves per-event interval
 * values parsed from that cache. syncIfNeeded fetches only when the network is up and the cache is
 * empty, overdue or dated implausibly far ahead. forceSync fetches without these checks, and
 * scheduleSync hands a ConfigFetchTask to ExecutorUtil. A successful parse stores the data, clears
 * the in-memory interval map so getIntervalMap rebuilds it on its next call, and sets the next
 * sync one to two days ahead.
 */
package com.xiaomi.onetrack.cache;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.onetrack.context.AppContext;
import com.xiaomi.onetrack.util.DeviceInfo;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.ExecutorUtil;
import com.xiaomi.onetrack.util.ServerConfig;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.PrefsUtil;
import com.xiaomi.onetrack.util.oaid.OaidProvider;
import com.xiaomi.onetrack.net.HttpHelper;
import com.xiaomi.onetrack.net.NetworkUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import stringguard.core.internal.codec.impl.StringDecoder;
import app.charge.decode.XorCipher;

public class RemoteConfigManager {
    private static final String KEY_ONE = StringDecoder.decrypt2(new byte[]{}, 253);
    public static final String KEY_ZERO = StringDecoder.decrypt2(new byte[]{}, 246);
    private static final String KEY_THREE = StringDecoder.decrypt2(new byte[]{}, 6);
    private static final String KEY_FOUR = XorCipher.decrypt(new byte[]{}, 52);
    private static final String KEY_FIVE = XorCipher.decrypt(new byte[]{}, 131);

    /**
     * Holds event codes mapped to intervals and is filled lazily from the stored config.
     * parseConfig clears it, and that can run on an executor thread while other threads read it.
     */
    private static ConcurrentHashMap<Integer, Integer> intervalMap = new ConcurrentHashMap<>();

    /**
     * Two days, 172,800,000 ms. A stored next-sync time further ahead than this is treated as
     * invalid.
     */
    private static final long CACHE_WINDOW_MS = 2 * 24 * 60 * 60 * 1000L;

    public static void scheduleSync() {
        ExecutorUtil.execute(new ConfigFetchTask());
    }

    public static void syncIfNeeded() {
        if (isSyncDue()) {
            requestConfig();
        } else {
            Logger2.debug(StringDecoder.decrypt2(new byte[]{}, 205), StringDecoder.decrypt2(new byte[]{}, 46));
        }
    }

    /**
     * Returns the cached map once it is filled; otherwise it parses the stored JSON and keeps only
     * entries with a positive code and a positive interval. If nothing usable is found, it returns
     * a fresh default map that is never cached, so the next call tries parsing again.
     */
    public static Map<Integer, Integer> getIntervalMap() {
        try {
            if (!intervalMap.isEmpty()) {
                return intervalMap;
            }
            String payload = PrefsUtil.getConfigJson();
            if (!TextUtils.isEmpty(payload)) {
                JSONObject root = new JSONObject(payload);
                JSONArray items = root.optJSONArray(StringDecoder.decrypt2(new byte[]{}, 39));
                // If the array key is absent, items is null and length() throws; the catch below
                // absorbs this, and the defaults are used.
                for (int i = 0; i < items.length(); i++) {
                    JSONObject item = items.getJSONObject(i);
                    int eventCode = item.optInt(/*@formatter:off*/XorCipher.decrypt(new byte[]{}, 98)/*@formatter:on*/);
                    int intervalMs = item.optInt(StringDecoder.decrypt2(new byte[]{}, 78));
                    if (eventCode > 0 && intervalMs > 0) {
                        intervalMap.put(eventCode, intervalMs);
                    }
                }
            }
        } catch (Exception e) {
            Logger2.debug(/*@formatter:off*/XorCipher.decrypt(new byte[]{}, 22)/*@formatter:on*/, XorCipher.decrypt(new byte[]{}, 44) + e.toString());
        }
        if (intervalMap.isEmpty()) {
            return defaultIntervals();
        }
        return intervalMap;
    }

    public static void forceSync() {
        requestConfig();
    }

    private static boolean isSyncDue() {
        if (!NetworkUtils.isNetworkConnected()) {
            Logger2.warn(StringDecoder.decrypt2(new byte[]{}, 29), /*@formatter:off*/XorCipher.decrypt(new byte[]{}, 213)/*@formatter:on*/);
            return false;
        }
        if (TextUtils.isEmpty(PrefsUtil.getConfigJson())) {
            return true;
        }
        long nextDueAt = PrefsUtil.getNextSyncTime();
        // also resync when the stored time lies implausibly far in the future
        if (nextDueAt < System.currentTimeMillis() || nextDueAt - System.currentTimeMillis() > CACHE_WINDOW_MS) {
            return true;
        }
        return false;
    }

    /**
     * Returns without any request when DeviceInfo.isDisabled reports true for its key. Otherwise
     * it posts device and app fields through HttpHelper.postFormSigned and parses the reply.
     */
    private static void requestConfig() {
        if (DeviceInfo.isDisabled(StringDecoder.decrypt2(new byte[]{}, 161))) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        try {
            Context context = AppContext.getContext();
            params.put(/*@formatter:off*/XorCipher.decrypt(new byte[]{}, 33)/*@formatter:on*/, OaidProvider.getInstance().getOaid(context));
            params.put(StringDecoder.decrypt2(new byte[]{}, 10), DeviceInfo.getModel());
            params.put(/*@formatter:off*/XorCipher.decrypt(new byte[]{}, 179)/*@formatter:on*/, DeviceInfo.getDevice());
            params.put(/*@formatter:off*/XorCipher.decrypt(new byte[]{}, 26)/*@formatter:on*/, DeviceInfo.isInternationalBuild() ? StringDecoder.decrypt2(new byte[]{}, 108) : XorCipher.decrypt(new byte[]{}, 161));
            params.put(/*@formatter:off*/XorCipher.decrypt(new byte[]{}, 215)/*@formatter:on*/, XorCipher.decrypt(new byte[]{}, 201));
            params.put(StringDecoder.decrypt2(new byte[]{}, 164), AppContext.getAppVersion());
            params.put(StringDecoder.decrypt2(new byte[]{}, 202), DeviceInfo.getRegion());
            params.put(/*@formatter:off*/XorCipher.decrypt(new byte[]{}, 123)/*@formatter:on*/, DeviceUtil.getDeviceId());
            params.put(/*@formatter:off*/XorCipher.decrypt(new byte[]{}, 154)/*@formatter:on*/, DeviceInfo.getOsVersion());
            params.put(XorCipher.decrypt(new byte[]{}, 185), /*@formatter:off*/XorCipher.decrypt(new byte[]{}, 179)/*@formatter:on*/);

            String targetUrl = ServerConfig.getInstance().getConfigUrl();
            String response = HttpHelper.postFormSigned(targetUrl, params, true);
            Logger2.debug(/*@formatter:off*/XorCipher.decrypt(new byte[]{}, 66)/*@formatter:on*/, StringDecoder.decrypt2(new byte[]{}, 231) + targetUrl + StringDecoder.decrypt2(new byte[]{}, 141) + response);
            parseConfig(response);
        } catch (IOException e) {
            Logger2.debug(StringDecoder.decrypt2(new byte[]{}, 145), /*@formatter:off*/XorCipher.decrypt(new byte[]{}, 72)/*@formatter:on*/ + e.toString());
        }
    }

    /**
     * The fallback when no stored intervals are usable: codes 1, 2 and 3 map to 1,000, 15,000 and
     * 900,000 ms.
     */
    private static HashMap<Integer, Integer> defaultIntervals() {
        HashMap<Integer, Integer> fallbackMap = new HashMap<>();
        fallbackMap.put(1, 1000);
        fallbackMap.put(2, 15 * 1000);
        fallbackMap.put(3, 15 * 60 * 1000);
        return fallbackMap;
    }

    private static void parseConfig(String payload) {
        if (TextUtils.isEmpty(payload)) {
            return;
        }
        try {

            JSONObject root = new JSONObject(payload);
            // optInt returns 0 for a missing field, so a reply without a status is handled as
            // success.
            int status = root.optInt(StringDecoder.decrypt2(new byte[]{}, 168));
            if (status == 0) {
                String signature = root.optString(StringDecoder.decrypt2(new byte[]{}, 252));
                JSONObject data = root.optJSONObject(StringDecoder.decrypt2(new byte[]{}, 85));
                // Without a data object, the stored config and signature stay as they were, but
                // the next sync time is still pushed forward.
                if (data != null) {
                    JSONObject schemaSpec = data.optJSONObject(/*@formatter:off*/XorCipher.decrypt(new byte[]{}, 244)/*@formatter:on*/);
                    if (schemaSpec != null) {
                        ServerConfig.getInstance().setConfig(schemaSpec);
                    }
                    PrefsUtil.setConfigJson(data.toString());
                    // Clearing the map after the new JSON is saved makes the next getIntervalMap
                    // call rebuild it from that JSON.
                    intervalMap.clear();
                    PrefsUtil.setSignature(signature);
                }
                // next sync between one and two days from now
                PrefsUtil.setNextSyncTime(System.currentTimeMillis() + 24 * 60 * 60 * 1000 + new Random().nextInt(24 * 60 * 60 * 1000));
            }
        } catch (JSONException e) {
            Logger2.debug(StringDecoder.decrypt2(new byte[]{}, 11), /*@formatter:off*/XorCipher.decrypt(new byte[]{}, 99)/*@formatter:on*/ + e.toString());
        }
    }
}
