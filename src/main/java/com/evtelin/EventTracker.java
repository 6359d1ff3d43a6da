/*
 * Static helpers that forward named events to the AnalyticsHub singleton, using the Application
 * held by AppContextHolder. trackEvent and trackWithMap send a String-valued map built by or given
 * by the caller. trackDeviceEvent sends a bare event unless the key equals one decoded name; then
 * it builds four entries from ConfigStore values under decoded names. Most failures are caught as
 * Throwable and printed rather than passed to the caller.
 */
package com.evtelin;

import android.text.TextUtils;

import com.settings.ConfigStore;
import com.id.analytics.AnalyticsHub;

import java.util.HashMap;
import java.util.Map;

import guard.core.text.codec.impl.StringDecoder;
import app.charge.decode.XorCipher;
import app.bootstrap.AppContextHolder;

public final class EventTracker {
    private static boolean enabled;

    private EventTracker() {
    }

    /**
     * Each value is turned into text by concatenation, so a null value arrives as the text "null";
     * a null params map still sends the event, with an empty map.
     */
    public static void trackEvent(String key, Map<String, Object> params) {
        try {
            HashMap<String, String> hashMap = new HashMap<>();
            if (params != null) {
                // every value is sent as its string form
                for (String k : params.keySet()) {
                    hashMap.put(k, params.get(k) + "");
                }
            }
            AnalyticsHub.getInstance().event(AppContextHolder.getInstance().getApplication(), key, hashMap);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void trackDeviceEvent(String key) {
        HashMap<String, String> map;
        try {
            // Any key other than the decoded one is sent with no parameters, and the method
            // returns at once.
            if (!TextUtils.equals(key, XorCipher.decrypt(new byte[]{}, 61))) {
                AnalyticsHub.getInstance().event(AppContextHolder.getInstance().getApplication(), key);
                return;
            }
            map = new HashMap<>();
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }
        // Each of the four entries pairs a decoded name with a ConfigStore value; a failure while
        // adding any entry returns early, so the event is sent only after all four have been
        // added.
        String n = StringDecoder.decrypt2(new byte[]{}, 136);
        try {
            map.put(n, ConfigStore.getValue(StringDecoder.decrypt2(new byte[]{}, 106)));
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }
        String n2 = XorCipher.decrypt(new byte[]{}, 149);
        try {
            map.put(n2, ConfigStore.getValue(XorCipher.decrypt(new byte[]{}, 25)));
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }
        String n3 = StringDecoder.decrypt2(new byte[]{}, 59);
        try {
            map.put(n3, ConfigStore.getValue(XorCipher.decrypt(new byte[]{}, 85)));
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }
        String n4 = XorCipher.decrypt(new byte[]{}, 161);
        try {
            map.put(n4, ConfigStore.getValue(XorCipher.decrypt(new byte[]{}, 17)));
            AnalyticsHub.getInstance().event(AppContextHolder.getInstance().getApplication(), key, map);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void logState() {
        boolean value = enabled;
    }

    /**
     * Passes the caller's map straight to AnalyticsHub, with no conversion of values; errors are
     * printed and swallowed.
     */
    public static void trackWithMap(String key, HashMap<String, String> hashMap) {
        try {
            AnalyticsHub.getInstance().event(AppContextHolder.getInstance().getApplication(), key, hashMap);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
