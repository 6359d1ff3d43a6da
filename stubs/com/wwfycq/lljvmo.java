/*
 * Stand-in for the ad engine's decision bridge (com.wwfycq.lljvmo), a protected native ad engine that no package
 * serves. It answers from its inputs and the app's settings (manifest meta-data):
 *   "ad_slots"   the slots it serves, comma-separated, each "name:adType:placementId"; a slot's id is its place in
 *                the list (from 1);
 *   "ad_resume"  "true" when an interstitial may follow the app's return from the background.
 * The ad JSON it gives for a served slot is one event built from the slot and the sizes it is asked for. It keeps
 * the counts of what it was told (starts, loads, shows and clicks by ad id, requests by slot).
 */
package com.wwfycq;

import android.text.TextUtils;
import android.util.SparseIntArray;

import com.settings.ConfigStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

public class lljvmo {
    public static long startedAt;
    public static int launches;
    public static int ownRequests;
    public static final SparseIntArray loads = new SparseIntArray();
    /** Counts by ad id and event type (the ordinal of app.core.ad.sdk.AdEventType), key id * 16 + type. */
    public static final SparseIntArray events = new SparseIntArray();
    public static final HashMap<String, Integer> requests = new HashMap<>();

    /** The engine starts. */
    public static void KhpzuexBZgX() {
        startedAt = System.currentTimeMillis();
    }

    /** The app's launch went on past an ad. */
    public static void PbLjtib() {
        launches++;
    }

    /** A request for one of the engine's own slots: the engine serves it itself. */
    public static void lbSoHSsmzgXlTYO() {
        ownRequests++;
    }

    /** Whether the slot is served. */
    public static boolean PlLkji(String slot) {
        return slotEntry(slot) != null;
    }

    /** Whether an interstitial may follow the return from the background. */
    public static boolean heWu() {
        return Boolean.parseBoolean(ConfigStore.getValue("ad_resume"));
    }

    /** The keyword (ad type) the slot is served with; "" for a slot not served. */
    public static String bPnblTd(String slot) {
        String[] entry = slotEntry(slot);
        return entry == null ? "" : entry[1];
    }

    /** The ad JSON for a slot: an array of one event, or "" for a slot not served. */
    public static String DeytkfDSbEFAry(String slot, int orientation, int mode, int width, int height, int flag) {
        String[] entry = slotEntry(slot);
        if (entry == null) {
            return "";
        }
        try {
            JSONObject event = new JSONObject();
            event.put("id", Integer.parseInt(entry[3]));
            event.put("name", slot);
            event.put("adType", entry[1]);
            event.put("placementId", entry[2]);
            event.put("type", mode);
            event.put("orientation", orientation);
            event.put("width", width);
            event.put("height", height);
            event.put("flag", flag);
            return new JSONArray().put(event).toString();
        } catch (JSONException e) {
            return "";
        }
    }

    /** An ad was loaded. */
    public static void YLXrhZxDIGhGlTssOrIg(int adId) {
        loads.put(adId, loads.get(adId) + 1);
    }

    /** An ad event (shown, clicked) happened. */
    public static void JfYoxk(int adId, int type) {
        int key = adId * 16 + type;
        events.put(key, events.get(key) + 1);
    }

    /** A slot was asked for. */
    public static void nnNdBnKCkyTwsSsi(String slot) {
        Integer count = requests.get(slot);
        requests.put(slot, count == null ? 1 : count + 1);
    }

    /** name, adType, placementId and id of the served slot, or null. */
    private static String[] slotEntry(String slot) {
        String list = ConfigStore.getValue("ad_slots");
        if (TextUtils.isEmpty(slot) || TextUtils.isEmpty(list)) {
            return null;
        }
        String[] entries = list.split(",");
        for (int i = 0; i < entries.length; i++) {
            String[] parts = entries[i].trim().split(":", -1);
            if (parts.length == 3 && parts[0].equals(slot)) {
                return new String[]{parts[0], parts[1], parts[2], String.valueOf(i + 1)};
            }
        }
        return null;
    }
}
