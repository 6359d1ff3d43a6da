/*
 * Keeps a few attribution values and a cached list of JSON entries in static fields, mirrors them
 * into MMKV storage, and attaches them to tracking events. onEvent routes incoming events: one
 * event name sets tertiaryKey, and two others go to updateFromEvent, which either sets one of
 * three properties by name or adds or updates an entry in adEntries keyed by id. loadSaved
 * restores all of this from storage. report gathers the non-empty values, the cached entries
 * (after dropExpiredEntries prunes them by server date) and the AdsSdk extras into one map for the
 * tracker. Because all state is static, every instance shares it.
 */
package sdk.core.ads.sdk.base;

import android.os.Build;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.charge.decode.StringDecoder;
import app.charge.decode.StringDecoder.XorCipher;
import sdk.core.ads.sdk.config.AdsSdk;
import app.common.system.android.storage.LogUtils;
import app.common.system.android.storage.MmkvStore;
import app.common.system.android.storage.TimeSync;

public class AppContext {
    /**
     * Latch set by dropExpiredEntries so pruning runs at most once per process, and only after the
     * server date is known.
     */
    public static boolean expiredDropped = false;
    public static AppContext instance;
    public static String tertiaryKey = "";
    public static String thirdProperty = "";
    public static String secondProperty = "";
    public static String firstProperty = "";
    /**
     * Entries keyed by id. loadSaved restores the list, updateFromEvent extends it,
     * dropExpiredEntries prunes it and report sends it whole. Stays null until restored or first
     * created.
     */
    public static JSONArray adEntries = null;

    /**
     * Writes only a non-empty value, so null or "" never overwrites what is stored, even when the
     * caller has already set the in-memory field to empty.
     */
    public static void saveIfSet(String key, String value) {
        if (TextUtils.isEmpty(value)) return;
        MmkvStore.putString(key, value);
    }

    // Saves values from the event map and adds or updates the matching entry of the cached array.
    public static void updateFromEvent(Map<String, Object> map) {
        // Any failure, such as a ClassCastException from a non-String map value or a
        // JSONException, is caught and printed. Steps already applied earlier in this call stay in
        // effect.
        try {
            if(map.containsKey(StringDecoder.decrypt2(new byte[]{}, 197))) {
                tertiaryKey =  (String) map.get(XorCipher.decrypt(new byte[]{}, 31));
                saveIfSet(XorCipher.decrypt(new byte[]{}, 64), tertiaryKey);
            }
            // Name/value pair: the name picks which of the three properties gets the value, and
            // any other name is ignored.
            if(map.containsKey(XorCipher.decrypt(new byte[]{}, 119))) {
                String  name = (String) map.get(XorCipher.decrypt(new byte[]{}, 144));
                String  value = (String) map.get(XorCipher.decrypt(new byte[]{}, 124));
                if(TextUtils.equals(XorCipher.decrypt(new byte[]{}, 145), name)) {
                    firstProperty = value;
                    saveIfSet(XorCipher.decrypt(new byte[]{}, 225), firstProperty);
                }
                else if(TextUtils.equals(StringDecoder.decrypt2(new byte[]{}, 225), name))  {
                    secondProperty = value;
                    saveIfSet(StringDecoder.decrypt2(new byte[]{}, 53), secondProperty);
                }
                else if(TextUtils.equals(XorCipher.decrypt(new byte[]{}, 165), name))  {
                    thirdProperty = value;
                    saveIfSet(StringDecoder.decrypt2(new byte[]{}, 250), thirdProperty);
                }
            }

            // Entry upsert. The id is required, and the three optional fields default to "" when
            // their keys are absent.
            if(map.containsKey(XorCipher.decrypt(new byte[]{}, 120))) {
                String  id = (String) map.get(StringDecoder.decrypt2(new byte[]{}, 49));
                String  impressionName = "";
                if(map.containsKey(StringDecoder.decrypt2(new byte[]{}, 243))) {
                    impressionName = (String) map.get(StringDecoder.decrypt2(new byte[]{}, 227));
                }
                String  source = "";
                if(map.containsKey(StringDecoder.decrypt2(new byte[]{}, 42))) {
                    source = (String) map.get(XorCipher.decrypt(new byte[]{}, 195));
                }
                String  sourceAdId = "";
                if(map.containsKey(XorCipher.decrypt(new byte[]{}, 41))) {
                    sourceAdId = (String) map.get(StringDecoder.decrypt2(new byte[]{}, 243));
                }

                // r stays true unless an entry with the same id is found and overwritten in place,
                // so a known id is updated rather than appended again.
                boolean  r = true;
                if(adEntries != null && adEntries.length() > 0) {
                    for( int  i = 0; i < adEntries.length(); i++) {
                        JSONObject adJson = (JSONObject) adEntries.get(i);

                        if(adJson.has(StringDecoder.decrypt2(new byte[]{}, 54))) {
                            if(TextUtils.equals(adJson.getString(StringDecoder.decrypt2(new byte[]{}, 242)), id)) {
                                r = false;
                                adJson.put(StringDecoder.decrypt2(new byte[]{}, 21), id);
                                adJson.put(StringDecoder.decrypt2(new byte[]{}, 15), impressionName);
                                adJson.put(StringDecoder.decrypt2(new byte[]{}, 84), source);
                                adJson.put(XorCipher.decrypt(new byte[]{}, 30), sourceAdId);
                                break;
                            }
                        }
                    }
                }
                else if(adEntries == null) {
                    adEntries = new JSONArray();
                }

                if(r) {
                    JSONObject adJson = new JSONObject();
                    adJson.put(XorCipher.decrypt(new byte[]{}, 151), id);
                    adJson.put(StringDecoder.decrypt2(new byte[]{}, 125), impressionName);
                    adJson.put(StringDecoder.decrypt2(new byte[]{}, 70), source);
                    adJson.put(XorCipher.decrypt(new byte[]{}, 121), sourceAdId);
                    adEntries.put(adJson);
                }

                // The whole array is persisted after every upsert so that loadSaved can rebuild it
                // after a restart.
                saveIfSet(StringDecoder.decrypt2(new byte[]{}, 141), adEntries.toString());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    // Once the server date is known, drops entries whose stored date lies before it; runs only once.
    public static void dropExpiredEntries() {

        // A server time of 0 means the time is not synced yet. Returning before the latch is set
        // lets a later call still prune.
        if (TimeSync.getInstance().getServerDate().getTime() == 0)
            return;

        if (expiredDropped) {
            return;
        }
        // The latch is set before the emptiness check, so if the cache is empty at the first
        // synced call, no pruning happens later in the process.
        expiredDropped = true;

        if(adEntries == null || adEntries.length() == 0) { return; }
        for(int i = 0;i < adEntries.length(); i++) {
            try {
                JSONObject adJson = (JSONObject) adEntries.get(i);
                if(adJson.has(XorCipher.decrypt(new byte[]{}, 255))) {
                    String  expired = adJson.getString(StringDecoder.decrypt2(new byte[]{}, 103));
                    // The stored date and the server date, formatted the same way, are split into
                    // three numeric fields and compared in order: the first field, then the second
                    // on a tie, then the third. For example, server fields 5,3,2 against stored
                    // 5,3,1 tie twice, then 2 > 1, so the entry is removed. An entry whose fields
                    // all match is kept.
                    String[]  ds = expired.split(StringDecoder.decrypt2(new byte[]{}, 40));
                    Date date = new Date(TimeSync.getInstance().getServerDate().getTime());
                    SimpleDateFormat sdf = new SimpleDateFormat(StringDecoder.decrypt2(new byte[]{}, 114));
                    String  dateFormat = sdf.format(date);
                    String[]  dsf = dateFormat.split(StringDecoder.decrypt2(new byte[]{}, 3));
                    if (Integer.parseInt(dsf[0]) > Integer.parseInt(ds[0])) {
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            // JSONArray.remove exists only from API 19, hence the guard; on older
                            // versions expired entries stay. After a removal, i-- makes the loop
                            // revisit index i, which now holds the following entry.
                            adEntries.remove(i);
                            i--;
                        }
                    } else if (Integer.parseInt(dsf[0]) == Integer.parseInt(ds[0])) {
                        if(Integer.parseInt(dsf[1]) > Integer.parseInt(ds[1])) {
                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                adEntries.remove(i);
                                i--;
                            }
                        } else if(Integer.parseInt(dsf[1]) == Integer.parseInt(ds[1])) {
                            if(Integer.parseInt(dsf[2]) > Integer.parseInt(ds[2])) {
                                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                    adEntries.remove(i);
                                    i--;
                                }
                            }
                        }
                    }
                }
            } catch (Throwable ex) {
                // A parse or format failure on one entry is logged, and the loop moves on to the
                // next entry.
                ex.printStackTrace();
            }
        }
    }

    /**
     * Lazily creates the shared instance on first call. All real state is static, so the instance
     * only carries the instance methods.
     */
    public static AppContext getInstance() {
        if (instance == null) {
            instance = new AppContext();
        }
        return instance;
    }

    public void onEvent(String event, Map<String, Object> map) {
        // Dispatches by event name. The first branch sets tertiaryKey only when the map carries
        // the expected key.
        if(TextUtils.equals(StringDecoder.decrypt2(new byte[]{}, 99), event) && map.containsKey(StringDecoder.decrypt2(new byte[]{}, 152))) {
            tertiaryKey = (String) map.get(StringDecoder.decrypt2(new byte[]{}, 128));
            saveIfSet(XorCipher.decrypt(new byte[]{}, 131), tertiaryKey);
        }
        // Either of two event names routes the whole map into updateFromEvent.
        if(TextUtils.equals(StringDecoder.decrypt2(new byte[]{}, 147), event) || TextUtils.equals(StringDecoder.decrypt2(new byte[]{}, 206), event)) {
            updateFromEvent(map);
        }
    }

    public void report(int eventCode) {
        LogUtils.warn(StringDecoder.decrypt2(new byte[]{}, 186), XorCipher.decrypt(new byte[]{}, 50));
        // Starts with the event code as a string, then adds each stored value only when it is
        // non-empty.
        HashMap para = new HashMap<>();
        para.put(StringDecoder.decrypt2(new byte[]{}, 139), eventCode + "");
        if(!TextUtils.isEmpty(tertiaryKey)) {
            para.put(XorCipher.decrypt(new byte[]{}, 86), tertiaryKey);
        }
        if(!TextUtils.isEmpty(firstProperty)) {
            para.put(StringDecoder.decrypt2(new byte[]{}, 223), firstProperty);
        }
        if(!TextUtils.isEmpty(secondProperty)) {
            para.put(XorCipher.decrypt(new byte[]{}, 187), secondProperty);
        }
        if(!TextUtils.isEmpty(thirdProperty)) {
            para.put(XorCipher.decrypt(new byte[]{}, 192), thirdProperty);
        }
        if(adEntries != null && adEntries.length() > 0) {
            // Pruning happens right before serializing. If every entry has expired, the entries
            // parameter is left out entirely.
            dropExpiredEntries();
            if(adEntries.length() > 0) {
                para.put(XorCipher.decrypt(new byte[]{}, 193), adEntries.toString());
            }
        }
        HashMap  extras = AdsSdk.getInstance().extras;
        if(extras != null && extras.size() > 0) {
            // extras are merged last, so an extras key equal to one set above overwrites that
            // value.
            para.putAll(extras);
            LogUtils.warn(XorCipher.decrypt(new byte[]{}, 173), StringDecoder.decrypt2(new byte[]{}, 176) + extras.size());
        }
        // All collected parameters go out as one tracking event under a fixed event name.
        AdManagerHolder.getTracker().track(XorCipher.decrypt(new byte[]{}, 98), para);

    }

    /**
     * Packs the code and the two strings into a new map and returns it without sending anything.
     */
    public HashMap<String, Object> nonaryKey(int eventCode, String onShow, String onHide) {
        HashMap<String, Object> para = new HashMap<>();
        para.put(StringDecoder.decrypt2(new byte[]{}, 242), eventCode);
        para.put(XorCipher.decrypt(new byte[]{}, 158), onShow);
        para.put(StringDecoder.decrypt2(new byte[]{}, 100), onHide);
        return para;
    }

    public void loadSaved() {
        // Each value falls back to "" when nothing is stored.
        tertiaryKey = MmkvStore.getString(XorCipher.decrypt(new byte[]{}, 67), "");
        firstProperty = MmkvStore.getString(StringDecoder.decrypt2(new byte[]{}, 12), "");
        secondProperty = MmkvStore.getString(StringDecoder.decrypt2(new byte[]{}, 74), "");
        thirdProperty = MmkvStore.getString(StringDecoder.decrypt2(new byte[]{}, 27), "");
        String  track = MmkvStore.getString(XorCipher.decrypt(new byte[]{}, 228), "");
        if(track.length() > 0) {
            try {
                // A stored array that fails to parse is only printed, leaving adEntries as it was
                // before this call.
                adEntries = new JSONArray(track);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
