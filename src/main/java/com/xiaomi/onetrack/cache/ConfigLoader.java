/*
 * Fetches per-key remote configuration from a server and caches it in ConfigStore with a
 * randomized expiry. On the request path, requestConfigFor checks whether a key is stale, and
 * requestConfig builds form parameters that include each key's locally stored value, posts them,
 * and passes the reply to parseResponse. parseResponse records a 30-minute cooldown for the
 * requested keys and applies the returned items. Each item is routed by its local and remote
 * weights and a decision field into one of three save paths, and requested keys the server did not
 * return get timestamp-only entries. A static AtomicBoolean lets only one request run at a time,
 * while the static maps and the main-looper handler are shared with callers.
 */
package com.xiaomi.onetrack.cache;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.xiaomi.onetrack.context.AppContext;
import com.xiaomi.onetrack.net.HttpHelper;
import com.xiaomi.onetrack.net.NetworkUtils;
import com.xiaomi.onetrack.util.DeviceInfo;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.ExecutorUtil;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.ServerConfig;
import com.xiaomi.onetrack.util.oaid.OaidProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import stringguard.runtime.text.cipher.decoder.StringDecoder;
import app.charge.decode.XorCipher;

public class ConfigLoader {
    /**
     * Fallback sample rate, used when an item's value is missing or outside 0..100, and the rate
     * given to timestamp-only entries.
     */
    private static final int DEFAULT_WEIGHT = 100;
    private static final int TYPE_UNKNOWN = 0;
    private static final int TYPE_ALLOW = 1;
    private static final int TYPE_DEFAULT = 0;
    private static final int TYPE_BLOCK = 2;
    /**
     * 2 × 24 × 3600 × 1000 ms; isConfigStale treats an expiry lying further ahead than this as
     * stale.
     */
    private static final long TWO_DAYS_MS = 172800000;
    /**
     * 30 × 60 × 1000 ms; the length of a cooldown, and the upper bound for a cooldown to still
     * count as active.
     */
    private static final long THIRTY_MINUTES_MS = 1800000;
    /**
     * Set by compareAndSet in requestConfig and cleared in its finally block, so a failed request
     * never leaves it stuck at true.
     */
    private static AtomicBoolean requesting = new AtomicBoolean(false);
    /**
     * Maps a key to the epoch millis until which shouldRequest answers false; written only by
     * markCooldown after a response with a zero status.
     */
    private static ConcurrentHashMap<String, Long> cooldownUntil = new ConcurrentHashMap<>();

    /**
     * Bound to the main looper, so handleMessage runs on the main thread and hands each body to an
     * executor task.
     */
    private static ConfigHandler handler = new ConfigHandler(Looper.getMainLooper());
    /**
     * The getter returns this same instance, so whatever callers put here is shared by every user
     * of the class.
     */
    private static ConcurrentHashMap<String, Boolean> pendingRequests = new ConcurrentHashMap();
    private static final String KEY_TYPE = StringDecoder.decrypt2(new byte[]{}, 63);
    public static final String KEY_APP = XorCipher.decrypt(new byte[]{}, 15);
    public static final String KEY_PACKAGE = StringDecoder.decrypt2(new byte[]{}, 63);
    public static final String KEY_VERSION_1 = StringDecoder.decrypt2(new byte[]{}, 62);
    public static final String KEY_VERSION_2 = XorCipher.decrypt(new byte[]{}, 255);
    public static final String KEY_PRIORITY = StringDecoder.decrypt2(new byte[]{}, 89);
    public static final String KEY_DESCRIPTION = XorCipher.decrypt(new byte[]{}, 181);
    public static final String KEY_WEIGHT = StringDecoder.decrypt2(new byte[]{}, 31);
    private static final String KEY_I = StringDecoder.decrypt2(new byte[]{}, 211);
    private static final String KEY_J = XorCipher.decrypt(new byte[]{}, 71);
    private static final String KEY_K = XorCipher.decrypt(new byte[]{}, 15);
    private static final String KEY_L = XorCipher.decrypt(new byte[]{}, 183);
    private static final String KEY_M = XorCipher.decrypt(new byte[]{}, 140);
    private static final String KEY_N = XorCipher.decrypt(new byte[]{}, 237);
    private static final String KEY_O = XorCipher.decrypt(new byte[]{}, 194);
    public static final String KEY_H = StringDecoder.decrypt2(new byte[]{}, 137);

    public static ConcurrentHashMap<String, Boolean> getPendingRequests() {
        return pendingRequests;
    }

    public static ConfigHandler getHandler() {
        return handler;
    }

    /**
     * The requestId is the cooldown key, the same string that markCooldown stores for each
     * requested key.
     */
    public static boolean shouldRequest(String requestId) {
        if (!isCooldownExpired(requestId)) {
            return false;
        }
        return true;
    }

    /**
     * 网络可用时，该配置不存在、已过期或过期时间超过当前时间2日，需要重新获取配置
     */
    private static boolean isConfigStale(String packageName) {
        // With no connection the key is reported as not stale, so no request is attempted even
        // when no entry exists.
        if (!NetworkUtils.isNetworkConnected()) {
            Logger2.debug(XorCipher.decrypt(new byte[]{}, 104), XorCipher.decrypt(new byte[]{}, 239));
            return false;
        }else{
            CacheEntry entry = ConfigStore.getInstance().getEntry(packageName);
            if (entry == null) {
                return true;
            }
            long time = entry.expireTime;
            // Stale if already expired or if the expiry lies more than two days ahead; with now =
            // 0, an expiry of 172800001 is stale while 172800000 is not.
            return time < System.currentTimeMillis() || time - System.currentTimeMillis() > TWO_DAYS_MS;
        }
    }

    private static boolean isCooldownExpired(String packageName) {
        /**
         * 没有冷却记录、冷却时间已过期，或者冷却时间大于当前时间30分钟时返回true
         */
        Long expireTime = cooldownUntil.get(packageName);
        // Both bounds are inclusive: with a stored value of now + 1800000 the key is still cooling
        // down, with now + 1800001 it is not, and a difference of 0 still counts as cooling down.
        if (expireTime != null && expireTime - System.currentTimeMillis() >= 0 && expireTime - System.currentTimeMillis() <= THIRTY_MINUTES_MS) {
            return false;
        }
        return true;
    }

    /**
     * Skips the staleness and network checks and goes straight to requestConfig; the list should
     * be mutable, because removeStale may call removeAll on it.
     */
    public static void fetchConfig(List list) {
        requestConfig(list);
    }

    public static void requestConfigFor(String requestId) {
        if (isConfigStale(requestId)) {
            // A mutable ArrayList is needed, since removeStale later removes the parsed keys from
            // this same list.
            ArrayList<String> list = new ArrayList();
            list.add(requestId);
            requestConfig(list);
            return;
        }
        Logger2.debug(StringDecoder.decrypt2(new byte[]{}, 3), XorCipher.decrypt(new byte[]{}, 21));
    }

    /**
     * Serializes each key with its locally stored value into a JSON array string; an empty list
     * gives "[]", and on an exception the items built so far are still returned.
     */
    private static String buildRequestItems(List<String> list) {
        int i = 0;
        JSONArray items = new JSONArray();
        try {
            while (i < list.size()) {
                JSONObject item = new JSONObject();
                String key = list.get(i);
                item.put(XorCipher.decrypt(new byte[]{}, 152), key);
                item.put(XorCipher.decrypt(new byte[]{}, 245), ConfigStore.getInstance().getValue(key));
                items.put(item);
                i++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return items.toString();
    }

    public static void submitConfig(final String configType) {
        // The task runs on the executor, so this returns before the submission happens.
        ExecutorUtil.execute(new ConfigSubmitTask(configType));
    }

    public static void parseResponse(String content, List<String> list) {
        // Null or empty content is ignored, and no cooldown is recorded for it.
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject json = new JSONObject(content);
                // optInt yields 0 when the field is absent, so a reply with no status field is
                // handled as a success.
                if (json.optInt(StringDecoder.decrypt2(new byte[]{}, 167)) == 0) {
                    // The cooldown is recorded before the items are applied, so if the nested
                    // object is missing, the NullPointerException is caught but the keys still
                    // cool down for 30 minutes.
                    markCooldown(list);
                    applyItems(json.optJSONObject(XorCipher.decrypt(new byte[]{}, 96)).optJSONArray(XorCipher.decrypt(new byte[]{}, 215)), list);
                }
            } catch (Exception e) {
                Logger2.debug(XorCipher.decrypt(new byte[]{}, 10), XorCipher.decrypt(new byte[]{}, 67) + e.toString());
            }
        }
    }

    /**
     * A null or empty list is ignored; each key gets now + 30 min, and a repeated key just
     * overwrites its earlier value.
     */
    private static void markCooldown(List<String> list) {
        if (list != null && list.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                cooldownUntil.put(list.get(i), Long.valueOf(System.currentTimeMillis() + THIRTY_MINUTES_MS));
            }
        }
    }

    private static void requestConfig(List<String> list) {
        // list.toString() runs before any check, so the list must not be null.
        Logger2.debug(StringDecoder.decrypt2(new byte[]{}, 152), StringDecoder.decrypt2(new byte[]{}, 204) + list.toString());
        if (!DeviceInfo.isRestricted(XorCipher.decrypt(new byte[]{}, 254))) {
            // Only the caller that flips the flag from false to true proceeds; concurrent callers
            // return at once, and their keys are not queued or retried here.
            if (requesting.compareAndSet(false, true)) {
                Map<String, String> params = new HashMap();
                try {
                    Context context = AppContext.getContext();
                    params.put(XorCipher.decrypt(new byte[]{}, 103), OaidProvider.getInstance().getOaid(context));
                    params.put(StringDecoder.decrypt2(new byte[]{}, 231), DeviceInfo.getOsVersion());
                    params.put(XorCipher.decrypt(new byte[]{}, 126), DeviceInfo.getModel());
                    params.put(XorCipher.decrypt(new byte[]{}, 117), DeviceInfo.isInternational() ? XorCipher.decrypt(new byte[]{}, 46) : StringDecoder.decrypt2(new byte[]{}, 67));
                    params.put(XorCipher.decrypt(new byte[]{}, 120), StringDecoder.decrypt2(new byte[]{}, 121));
                    params.put(XorCipher.decrypt(new byte[]{}, 51), AppContext.getAppId());
                    params.put(XorCipher.decrypt(new byte[]{}, 185), DeviceInfo.getRegion());
                    params.put(StringDecoder.decrypt2(new byte[]{}, 167), DeviceUtil.getDeviceId());
                    params.put(XorCipher.decrypt(new byte[]{}, 186), DeviceInfo.getBuildVersion());
                    // Carries the key/value pairs from buildRequestItems, letting the server
                    // compare them with its own values.
                    params.put(StringDecoder.decrypt2(new byte[]{}, 198), buildRequestItems(list));
                    params.put(XorCipher.decrypt(new byte[]{}, 93), AppContext.getAppVersion());
                    params.put(XorCipher.decrypt(new byte[]{}, 184), XorCipher.decrypt(new byte[]{}, 33));
                    params.put(StringDecoder.decrypt2(new byte[]{}, 251), StringDecoder.decrypt2(new byte[]{}, 117));
                    String reqUrl = ServerConfig.getInstance().getConfigUrl();
                    Logger2.debug(StringDecoder.decrypt2(new byte[]{}, 153), StringDecoder.decrypt2(new byte[]{}, 9) + reqUrl);
                    String response = HttpHelper.postFormSigned(reqUrl, params, true);
                    Logger2.debug(XorCipher.decrypt(new byte[]{25, 105, 25, 90, 53, 91, 61, 84, 51, 102, 22, 114, 19, 103, 2, 112}, 88), StringDecoder.decrypt2(new byte[]{}, 143) + response);
                    // The same list goes on to parseResponse and may be shortened in place by
                    // removeStale.
                    parseResponse(response, list);
                } catch (Exception e) {
                    Logger2.error(StringDecoder.decrypt2(new byte[]{}, 182), StringDecoder.decrypt2(new byte[]{}, 27) + e.getMessage());
                } finally {
                    // Runs on success and on every caught exception alike, so the next call can
                    // request again.
                    requesting.set(false);
                }
            }
        }
    }

    private static void applyItems(JSONArray items, List<String> list) throws JSONException {
        Logger2.debug(XorCipher.decrypt(new byte[]{}, 153), StringDecoder.decrypt2(new byte[]{}, 189));
        // 下次刷新时间：当前时间之后1到2天内随机
        long expiry = (System.currentTimeMillis() + 86400000) + ((long) new Random().nextInt(86400000));
        // With no items returned, every requested key still gets an entry with this expiry, so
        // isConfigStale will not ask for it again until then.
        if (items == null || items.length() <= 0) {
            saveTimestamps(list, expiry);
            return;
        }
        ArrayList parsedItems = new ArrayList();
        for (int i = 0; i < items.length(); i++) {
            JSONObject itemObj = items.optJSONObject(i);
            // An element that is not an object gives an empty key and is skipped, so it is not
            // counted as parsed and removeStale treats its key as missing.
            String key = itemObj == null ? "" : itemObj.optString(StringDecoder.decrypt2(new byte[]{}, 107));
            Logger2.debug(XorCipher.decrypt(new byte[]{}, 38), StringDecoder.decrypt2(new byte[]{}, 15) + key);
            if (!TextUtils.isEmpty(key)) {
                parsedItems.add(key);
                saveItem(key, itemObj, expiry);
            }
        }
        // Keys that were requested but not answered get timestamp-only entries with the same
        // expiry.
        removeStale(list, expiry, parsedItems);
    }

    /**
     * Local weight 5 with remote 3 only refreshes the name and expiry; with local 0 or remote 6,
     * the decision field chooses the path. A missing field reads as 0 and goes to
     * saveItemWithState, 2 goes to saveCurrentItem, and any other value, including -1 for a null
     * item, saves nothing.
     */
    private static void saveItem(String requestId, JSONObject itemObj, long expiry) throws JSONException {
        int remoteWeight;
        if (itemObj == null) {
            remoteWeight = 0;
        } else {
            remoteWeight = itemObj.optInt(XorCipher.decrypt(new byte[]{}, 215));
        }
        int localWeight = ConfigStore.getInstance().getIntValue(requestId);
        Logger2.debug(XorCipher.decrypt(new byte[]{}, 206), StringDecoder.decrypt2(new byte[]{}, 5) + localWeight + XorCipher.decrypt(new byte[]{}, 129) + remoteWeight);
        if (localWeight > 0 && remoteWeight <= localWeight) {
            saveDefaultItem(itemObj, expiry);
        } else {
            int decision;
            if (itemObj != null) {
                decision = itemObj.optInt(XorCipher.decrypt(new byte[]{}, 250));
            } else {
                decision = -1;
            }
            Logger2.debug(XorCipher.decrypt(new byte[]{}, 117), StringDecoder.decrypt2(new byte[]{}, 217) + decision);
            switch (decision) {
                case 0:
                case 1:
                    saveItemWithState(itemObj, expiry, remoteWeight);
                    break;
                case 2:
                    saveCurrentItem(itemObj, expiry);
                    break;
                default:
                    Logger2.debug(StringDecoder.decrypt2(new byte[]{}, 17), StringDecoder.decrypt2(new byte[]{}, 188));
                    break;
            }
        }
    }

    /**
     * Nothing is saved unless the item has the required field; the config comes from
     * mergeItemWithCache and is null if that merge fails.
     */
    private static void saveCurrentItem(JSONObject itemObj, long expiry) {
        ArrayList<CacheEntry> entries = new ArrayList<>();
        if (itemObj == null || !itemObj.has(StringDecoder.decrypt2(new byte[]{}, 76))) {
            Logger2.debug(StringDecoder.decrypt2(new byte[]{}, 78), StringDecoder.decrypt2(new byte[]{}, 114));
        } else {
            CacheEntry cacheEntry = new CacheEntry();
            cacheEntry.content = itemObj.optString(StringDecoder.decrypt2(new byte[]{}, 157));
            cacheEntry.name = itemObj.optString(XorCipher.decrypt(new byte[]{}, 111));
            cacheEntry.sampleRate = parseWeight(itemObj);
            cacheEntry.expireTime = expiry;
            cacheEntry.config = mergeItemWithCache(cacheEntry.name, itemObj);
            entries.add(cacheEntry);
        }
        if (!entries.isEmpty()) {
            ConfigStore.getInstance().saveEntries(entries);
        } else {
            Logger2.debug(XorCipher.decrypt(new byte[]{}, 47), StringDecoder.decrypt2(new byte[]{}, 238));
        }
    }

    /**
     * Only the name and expiry are set, so the other CacheEntry fields keep their default values
     * in the saved entry.
     */
    private static void saveDefaultItem(JSONObject itemObj, long expiry) {
        ArrayList<CacheEntry> entries = new ArrayList<>();
        if (itemObj != null) {
            CacheEntry cacheEntry = new CacheEntry();
            cacheEntry.name = itemObj.optString(StringDecoder.decrypt2(new byte[]{}, 165));
            cacheEntry.expireTime = expiry;
            entries.add(cacheEntry);
        }
        if (!entries.isEmpty()) {
            ConfigStore.getInstance().saveEntries(entries);
        } else {
            Logger2.debug(StringDecoder.decrypt2(new byte[]{}, 112), StringDecoder.decrypt2(new byte[]{}, 18));
        }
    }

    /**
     * When the item lacks a certain field and the cached entry has an array under one key, the
     * array read from the cached config is put into itemObj, so the stored config carries it over;
     * itemObj is modified in place.
     */
    private static void saveItemWithState(JSONObject itemObj, long expiry, int weight) throws JSONException {
        ArrayList<CacheEntry> entries = new ArrayList<>();
        if (itemObj != null) {
            CacheEntry cacheEntry = new CacheEntry();
            cacheEntry.content = itemObj.optString(StringDecoder.decrypt2(new byte[]{}, 164));
            cacheEntry.name = itemObj.optString(StringDecoder.decrypt2(new byte[]{}, 87));
            cacheEntry.sampleRate = parseWeight(itemObj);
            cacheEntry.expireTime = expiry;
            if (!itemObj.has(StringDecoder.decrypt2(new byte[]{}, 111))) {
                CacheEntry existEntry = ConfigStore.getInstance().getEntry(cacheEntry.name);
                if (existEntry != null) {
                    JSONObject cachedConfig = existEntry.config;
                    if (cachedConfig != null && cachedConfig.optJSONArray(XorCipher.decrypt(new byte[]{}, 6)) != null) {
                        JSONArray jsonArray = existEntry.config.optJSONArray(XorCipher.decrypt(new byte[]{}, 160));
                        itemObj.put(StringDecoder.decrypt2(new byte[]{}, 132), jsonArray);
                    }
                }
            }
            cacheEntry.config = itemObj;
            entries.add(cacheEntry);
        }
        if (!entries.isEmpty()) {
            ConfigStore.getInstance().saveEntries(entries);
        } else {
            Logger2.debug(StringDecoder.decrypt2(new byte[]{}, 252), StringDecoder.decrypt2(new byte[]{}, 163));
        }
    }

    /**
     * A missing value gives 100, and so do 150 and -1, while 0 and 100 are kept as they are.
     */
    private static int parseWeight(JSONObject itemObj) {
        int weight = DEFAULT_WEIGHT;
        try {
            weight = itemObj.optInt(XorCipher.decrypt(new byte[]{}, 92), DEFAULT_WEIGHT);
            if (weight < 0 || weight > 100) {
                weight = DEFAULT_WEIGHT;
            }
        } catch (Exception e) {
            Logger2.debug(StringDecoder.decrypt2(new byte[]{}, 246), StringDecoder.decrypt2(new byte[]{}, 165) + e.getMessage());
        }
        return weight;
    }

    /**
     * Reads the array from the cached entry's config, merges the new item's array into it, and
     * stores the result back into itemObj. On any exception it returns null, so the saved entry
     * then has no config.
     */
    private static JSONObject mergeItemWithCache(String requestId, JSONObject itemObj) {
        try {
            JSONArray cachedItems = null;
            CacheEntry entry = ConfigStore.getInstance().getEntry(requestId);
            if (entry != null && entry.config != null) {
                // The cached JSONArray itself is handed to mergeArrays and changed in place, so
                // the cached entry's config is modified even before anything is saved.
                cachedItems = entry.config.optJSONArray(StringDecoder.decrypt2(new byte[]{}, 135));
            }
            JSONArray newItems = itemObj.optJSONArray(StringDecoder.decrypt2(new byte[]{}, 218));
            itemObj.put(StringDecoder.decrypt2(new byte[]{}, 240), mergeArrays(cachedItems, newItems));
            return itemObj;
        } catch (Exception e) {
            Logger2.error(XorCipher.decrypt(new byte[]{}, 91), XorCipher.decrypt(new byte[]{}, 145) + e.toString());
            return null;
        }
    }

    /**
     * Each appended item first removes the first element of merged whose matching field equals its
     * own, then is appended if the condition holds. For example, [{a},{b}] merged with [{a'}]
     * becomes [{b},{a'}], and if a' fails the condition, a is simply dropped.
     */
    private static JSONArray mergeArrays(JSONArray targetArray, JSONArray appendArray) {
        JSONArray merged = targetArray;
        int i = 0;
        while (true) {
            try {
                // A null appendArray returns targetArray unchanged, which may itself be null.
                if (appendArray == null || i >= appendArray.length()) {
                    return merged;
                }
                JSONObject item = appendArray.optJSONObject(i);
                String signature = item.optString(XorCipher.decrypt(new byte[]{}, 198));
                // 去掉已有的同名项，再按条件追加新项
                for (int j = 0; merged != null && j < merged.length(); j++) {
                    // Only the first match is removed for each appended item, because of the
                    // break.
                    if (TextUtils.equals(signature, merged.optJSONObject(j).optString(XorCipher.decrypt(new byte[]{}, 204)))) {
                        merged.remove(j);
                        break;
                    }
                }
                // Precedence reads as: not has(first field) OR (has(second field) AND its value
                // differs from the fixed string); a new array is created only when the first item
                // is appended onto a null target.
                if (!item.has(StringDecoder.decrypt2(new byte[]{}, 204)) || item.has(XorCipher.decrypt(new byte[]{}, 143)) && !TextUtils.equals(item.optString(StringDecoder.decrypt2(new byte[]{}, 153)), XorCipher.decrypt(new byte[]{}, 242))) {
                    if (merged == null) {
                        merged = new JSONArray();
                    }
                    merged.put(item);
                }
            } catch (Exception e) {
                Logger2.error(XorCipher.decrypt(new byte[]{}, 5), XorCipher.decrypt(new byte[]{}, 199) + e.toString());
                return merged;
            }
            i++;
        }
    }

    private static void removeStale(List<String> requestedItems, long expiry, List<String> parsedItems) {
        try {
            // With requested [a,b,c] and parsed [a], the caller's list is shrunk in place to
            // [b,c], and those keys are saved with the expiry.
            if (requestedItems.size() != parsedItems.size()) {
                requestedItems.removeAll(parsedItems);
                saveTimestamps(requestedItems, expiry);
            }
        } catch (Exception e) {
            Logger2.error(XorCipher.decrypt(new byte[]{}, 202), XorCipher.decrypt(new byte[]{}, 234) + e.toString());
        }
    }

    /**
     * Every key gets a name, a sample rate of 100 and the expiry; an empty list still calls
     * saveEntries with an empty list.
     */
    private static void saveTimestamps(List<String> list, long expiry) {
        try {
            ArrayList<CacheEntry> entries = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                CacheEntry cacheEntry = new CacheEntry();
                cacheEntry.name = list.get(i);
                cacheEntry.sampleRate = DEFAULT_WEIGHT;
                cacheEntry.expireTime = expiry;
                entries.add(cacheEntry);
            }
            ConfigStore.getInstance().saveEntries(entries);
        } catch (Exception e) {
            Logger2.error(XorCipher.decrypt(new byte[]{}, 130), XorCipher.decrypt(new byte[]{}, 124) + e.toString());
        }
    }

    public static void submitSettings(final JSONObject data) {
        // Runs MessageScheduleTask on the executor, so the data is handled off the calling thread.
        ExecutorUtil.execute(new MessageScheduleTask(data));
    }

    public static class ConfigHandler extends Handler {
        /**
         * The private constructor limits instances to the static handler field.
         */
        private ConfigHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            Logger2.debug(XorCipher.decrypt(new byte[]{}, 248), StringDecoder.decrypt2(new byte[]{}, 139) + message.what);
            // Only what == 0 is acted on; other message codes are just logged.
            if (message.what == 0) {
                if (message.obj != null) {
                    try {
                        // A non-String obj causes a ClassCastException, which is caught and logged
                        // without scheduling any task.
                        final String body = (String) message.obj;
                        Logger2.debug(XorCipher.decrypt(new byte[]{}, 100), StringDecoder.decrypt2(new byte[]{}, 148) + body);
                        // The task receives this handler, so it can post results back to the main
                        // thread.
                        ExecutorUtil.execute(new ConfigMessageTask(this, body));
                    } catch (Exception e) {
                        Logger2.error(XorCipher.decrypt(new byte[]{}, 160), XorCipher.decrypt(new byte[]{}, 208) + e.getMessage());
                    }
                } else {
                    Logger2.debug(XorCipher.decrypt(new byte[]{}, 51), StringDecoder.decrypt2(new byte[]{}, 120));
                }
            }
        }
    }
}
