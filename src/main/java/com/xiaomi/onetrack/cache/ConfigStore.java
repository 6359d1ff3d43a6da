/*
 * Caches named configuration records read from a local SQLite table and answers typed lookups on
 * them, falling back to caller defaults on any miss or error. Reads go through getEntry or
 * findItem, which call loadEntry to fetch a record on a background task whenever the cache lacks
 * the name or its dirty flag is set. Writes are posted to the background executor and come back
 * through writeEntries, which upserts rows in one transaction and sets each name's dirty flag so
 * the next read reloads from the database. Rule lookups scan a JSON array inside a record's config
 * for the object whose id field matches the caller's rule id.
 */
package com.xiaomi.onetrack.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.onetrack.context.AppContext;
import com.xiaomi.onetrack.scheduler2.BackgroundExecutor;
import com.xiaomi.onetrack.util.Logger2;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

import app.charge.decode.u8975u6b1au6b1au6b1au77d8;
import app.charge.decode.u8975u6b1au77d8u8070_2;

public class ConfigStore {
    /**
     * Fallback percentage returned when no sample rate can be read, and the upper bound that
     * clampSampleRate enforces.
     */
    private static final int DEFAULT_PERCENT = 100;
    private OneTrackDbHelper dbHelper;
    private static final String nullTag = null;

    /**
     * In-memory copy of loaded records keyed by config name; concurrent maps are used because
     * background writes and caller-thread reads touch these maps at the same time.
     */
    private ConcurrentHashMap<String, CacheEntry> entries =
            new ConcurrentHashMap<>();
    /**
     * True means the database row for that name was rewritten after the cached copy was loaded;
     * loadEntry resets it to false on a successful load.
     */
    private ConcurrentHashMap<String, Boolean> dirtyFlags =
            new ConcurrentHashMap<>();

    /**
     * Builds the database helper from whatever AppContext.getContext() returns at the moment the
     * singleton is first created.
     */
    private ConfigStore() {
        Context core = AppContext.getContext();
        dbHelper = new OneTrackDbHelper(core);
    }

    /**
     * Holder idiom: INSTANCE is created during class initialization on the first getInstance call,
     * which the JVM runs once even when several threads race.
     */
    public static class InstanceHolder {
        private static final ConfigStore INSTANCE = new ConfigStore();

        private InstanceHolder() {}

        public static ConfigStore getInstance() {
            return INSTANCE;
        }
    }

    public static ConfigStore getInstance() {
        return InstanceHolder.getInstance();
    }

    // Accessors used by the background tasks.
    public static OneTrackDbHelper getDbHelper(ConfigStore store) {
        return store.dbHelper;
    }

    /**
     * The raw ArrayList is passed straight to writeEntriesTx, which reads every element as a
     * CacheEntry.
     */
    public static void writeEntries(ConfigStore store, ArrayList list) {
        store.writeEntriesTx(list);
    }

    /**
     * Returns before anything is written; until the posted task runs and marks the names dirty,
     * reads keep seeing the old cached values.
     */
    public void saveEntries(ArrayList<CacheEntry> list) {
        BackgroundExecutor.post(new DataBatchTask(this, list));
    }

    public void deleteEntry(String key) {
        // The delete task is wrapped in a FutureTask with a null result only so the caller can
        // block until it has run.
        DeleteRowTask delTask = new DeleteRowTask(this, key);
        FutureTask<Boolean> fut = new FutureTask<>(delTask, null);
        BackgroundExecutor.post(fut);
        try {
            // Waits with no timeout; a failure is printed and the method still goes on to drop the
            // cached copy.
            fut.get();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The dirty flag is left in place, but with no cached entry the next getEntry reloads from
        // the database anyway.
        entries.remove(key);
    }

    public String getValue(String name) {
        CacheEntry ce = getEntry(name);
        // Returns "" only when there is no entry; an entry whose content is null yields null.
        return (ce != null) ? ce.content : "";
    }

    public int getIntValue(String name) {
        CacheEntry ce = getEntry(name);
        if (ce == null || ce.config == null) {
            return 0;
        }
        // optInt yields 0 when the key is missing or not numeric, matching the 0 returned for a
        // missing entry.
        return ce.config.optInt(u8975u6b1au77d8u8070_2.襵欚欚欚矘(new byte[]{}, 107));
    }

    public CacheEntry getEntry(String configName) {
        Logger2.info(u8975u6b1au77d8u8070_2.襵欚欚欚矘(new byte[]{}, 66),
                u8975u6b1au77d8u8070_2.襵欚欚欚矘(new byte[]{}, 228) + configName);
        // Empty or null names skip both logging of cache state and any database access.
        if (TextUtils.isEmpty(configName)) {
            return null;
        }
        Logger2.info(u8975u6b1au6b1au6b1au77d8.襵欚欚欚矘(new byte[]{}, 95),
                u8975u6b1au77d8u8070_2.襵欚欚欚矘(new byte[]{}, 152) +
                dirtyFlags + u8975u6b1au6b1au6b1au77d8.襵欚欚欚矘(new byte[]{}, 13) +
                        String.valueOf(entries.get(configName)));

        try {
            // Reload when nothing is cached or the row was rewritten; the containsKey check guards
            // the Boolean unboxing against a missing flag.
            if (entries.get(configName) == null
                    || (dirtyFlags.containsKey(configName)
                    && dirtyFlags.get(configName))) {
                loadEntry(configName);
            }
        } catch (Exception ex) {
            Logger2.error(u8975u6b1au77d8u8070_2.襵欚欚欚矘(new byte[]{}, 109),
                    u8975u6b1au77d8u8070_2.襵欚欚欚矘(new byte[]{}, 85) +
                            ex.getMessage());
        }
        return entries.get(configName);
    }

    public void loadEntry(String configName) {
        RecordLoader loader = new RecordLoader(this,
                configName);
        // The loader runs on the background executor while this thread waits for its result.
        FutureTask<CacheEntry> fut = new FutureTask<>(loader);
        BackgroundExecutor.post(fut);
        try {
            // Waits at most 5 seconds; a timeout or loader error falls to the catch block and
            // leaves the cache and flag unchanged.
            CacheEntry entry = fut.get(5L, TimeUnit.SECONDS);
            // A null result also leaves the dirty flag as it was, so the next read tries the load
            // again.
            if (entry != null) {
                entries.put(configName, entry);
                dirtyFlags.put(configName, false);
                if (Logger2.debug) {
                    Logger2.info(u8975u6b1au6b1au6b1au77d8.襵欚欚欚矘(new byte[]{116, 100, 113, 48, 48, 114, 118, 99, 109, 80,
                                    113, 51, 49, 114, 106, 90, 118, 116, 117, 112, 10}, 246),
                            u8975u6b1au77d8u8070_2.襵欚欚欚矘(new byte[]{}, 204) +
                            configName +
                            u8975u6b1au77d8u8070_2.襵欚欚欚矘(new byte[]{}, 166) +
                                    entry.toString());
                }
            }
        } catch (Exception e) {
            Logger2.error(u8975u6b1au6b1au6b1au77d8.襵欚欚欚矘(new byte[]{}, 201),
                    u8975u6b1au6b1au6b1au77d8.襵欚欚欚矘(new byte[]{}, 17) +
                            e.toString());
        }
    }


    /**
     * Returns the first object in the record's item array whose id field equals ruleId, or null
     * when either argument is empty, the record or array is missing, or no element matches.
     */
    private JSONObject findItem(String configName, String ruleId) {
        if (TextUtils.isEmpty(configName)
                || TextUtils.isEmpty(ruleId)) return null;
        try {
            // Same reload rule as getEntry, repeated here because this method reads the cache map
            // directly.
            if (entries.get(configName) == null
                    || (dirtyFlags.containsKey(configName)
                    && dirtyFlags.get(configName))) {
                loadEntry(configName);
            }
            CacheEntry entry = entries.get(configName);
            if (entry == null || entry.config == null) {
                return null;
            }
            JSONObject obj = null;
            JSONArray items = entry.config.optJSONArray(u8975u6b1au6b1au6b1au77d8.襵欚欚欚矘(new byte[]{}, 168));
            if (items == null) {
                return null;
            }
            for (int i = 0; i < items.length(); i++) {
                // getJSONObject throws if an element is not an object; the catch below turns that
                // into a null result.
                obj = items.getJSONObject(i);
                if (TextUtils.equals(ruleId,
                        obj.optString(u8975u6b1au6b1au6b1au77d8.襵欚欚欚矘(new byte[]{}, 243)))) {
                    if (Logger2.debug) {
                        Logger2.info(u8975u6b1au6b1au6b1au77d8.襵欚欚欚矘(new byte[]{}, 135),
                                u8975u6b1au6b1au6b1au77d8.襵欚欚欚矘(new byte[]{}, 179) +
                                        ((obj != null)?obj.toString() : ""));
                    }
                    return obj;
                }
            }
        } catch (Exception e) {
            Log.e(u8975u6b1au6b1au6b1au77d8.襵欚欚欚矘(new byte[]{}, 121),
                    u8975u6b1au6b1au6b1au77d8.襵欚欚欚矘(new byte[]{}, 0) +
                            e.toString());
        }
        return null;
    }


    /**
     * Public entry point for clampSampleRate.
     */
    public static int readSampleRate(JSONObject obj) {
        return clampSampleRate(obj);
    }

    // Each written entry is marked dirty so the next read reloads it.
    private void writeEntriesTx(ArrayList<CacheEntry> entries) {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            // Where-clause shared by the row count and the update so both match rows by entry
            // name.
            String field = u8975u6b1au6b1au6b1au77d8.襵欚欚欚矘(new byte[]{}, 242);
            for (CacheEntry entry : entries) {
                ContentValues cv = new ContentValues();
                cv.put(u8975u6b1au6b1au6b1au77d8.襵欚欚欚矘(new byte[]{}, 137), entry.name);
                cv.put(u8975u6b1au6b1au6b1au77d8.襵欚欚欚矘(new byte[]{}, 38), entry.expireTime);
                // Config and content are put only when non-null; on update, omitted columns keep
                // their stored values.
                if (entry.config != null) {
                    cv.put(u8975u6b1au77d8u8070_2.襵欚欚欚矘(new byte[]{}, 167),
                            entry.config.toString());
                }
                if (entry.content != null) {
                    cv.put(u8975u6b1au6b1au6b1au77d8.襵欚欚欚矘(new byte[]{}, 237),
                            entry.content);
                }
                // Counts existing rows for this name to choose between insert and update, giving
                // one row per name.
                long count = DatabaseUtils.queryNumEntries(
                        db,
                        u8975u6b1au77d8u8070_2.襵欚欚欚矘(new byte[]{}, 150),
                        field,
                        new String[]{entry.name}
                );
                long rows = 0;
                if (count <= 0) {
                    rows = db.insert(u8975u6b1au6b1au6b1au77d8.襵欚欚欚矘(new byte[]{}, 139), null, cv);
                    Logger2.info(u8975u6b1au6b1au6b1au77d8.襵欚欚欚矘(new byte[]{}, 99),
                            u8975u6b1au77d8u8070_2.襵欚欚欚矘(new byte[]{}, 228) +
                                    rows);
                } else {
                    rows = db.update(u8975u6b1au6b1au6b1au77d8.襵欚欚欚矘(new byte[]{}, 48),
                            cv,
                            field,
                            new String[]{entry.name});
                    Logger2.info(u8975u6b1au6b1au6b1au77d8.襵欚欚欚矘(new byte[]{}, 152),
                            u8975u6b1au6b1au6b1au77d8.襵欚欚欚矘(new byte[]{}, 78)
                                    + rows);
                }
                // Set before the transaction commits; if a later entry fails and the batch rolls
                // back, earlier names stay dirty and simply trigger a harmless reload.
                dirtyFlags.put(entry.name, true);
            }
            // Without this call, endTransaction rolls back every insert and update in the batch.
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            Logger2.error(u8975u6b1au77d8u8070_2.襵欚欚欚矘(new byte[]{}, 86),
                    u8975u6b1au6b1au6b1au77d8.襵欚欚欚矘(new byte[]{}, 13), ex);
            // On an ordinary exception the transaction is ended without being marked successful,
            // which rolls it back, and the error is swallowed.
            if (db != null) {
                try {
                    db.endTransaction();
                } catch (Exception endEx) {
                    Logger2.error(u8975u6b1au77d8u8070_2.襵欚欚欚矘(new byte[]{}, 197),
                            u8975u6b1au77d8u8070_2.襵欚欚欚矘(new byte[]{}, 94) +
                                    endEx);
                }
            }
            return;
        } catch (Throwable t) {
            if (db != null) {
                try {
                    db.endTransaction();
                } catch (Exception endEx) {
                    Logger2.error(u8975u6b1au6b1au6b1au77d8.襵欚欚欚矘(new byte[]{}, 182),
                            u8975u6b1au77d8u8070_2.襵欚欚欚矘(new byte[]{}, 44) +
                                    endEx);
                }
            }
            throw t;
        }
        try {
            // Normal path: commits because setTransactionSuccessful was called above.
            db.endTransaction();
        } catch (Exception ex) {
            Logger2.error(u8975u6b1au6b1au6b1au77d8.襵欚欚欚矘(new byte[]{}, 172),
                    u8975u6b1au6b1au6b1au77d8.襵欚欚欚矘(new byte[]{}, 203) +
                            ex);
        }
    }

    /**
     * getBoolean throws when the key is missing or not boolean-convertible; the catch turns that
     * into defaultValue, as does a missing rule.
     */
    public boolean getBoolean(String configName, String ruleId,
                               String key, boolean defaultValue) {
        try {
            JSONObject obj = findItem(configName, ruleId);
            if (obj == null) {
                Logger2.info(u8975u6b1au6b1au6b1au77d8.襵欚欚欚矘(new byte[]{}, 239),
                        u8975u6b1au6b1au6b1au77d8.襵欚欚欚矘(new byte[]{}, 250));
                return defaultValue;
            }
            return obj.getBoolean(key);
        } catch (Exception e) {
            Logger2.error(u8975u6b1au77d8u8070_2.襵欚欚欚矘(new byte[]{}, 116),
                    u8975u6b1au6b1au6b1au77d8.襵欚欚欚矘(new byte[]{}, 137) + e.toString());
        }
        return defaultValue;
    }

    public String getString(String configName, String ruleId,
                            String key, String defaultValue) {
        try {
            JSONObject obj = findItem(configName, ruleId);
            if (obj == null) {
                Logger2.info(u8975u6b1au6b1au6b1au77d8.襵欚欚欚矘(new byte[]{}, 164),
                        u8975u6b1au77d8u8070_2.襵欚欚欚矘(new byte[]{}, 213));
                return defaultValue;
            }
            // org.json's getString converts non-string values to text and throws only when the key
            // is absent.
            return obj.getString(key);
        } catch (Exception e) {
            Logger2.error(u8975u6b1au6b1au6b1au77d8.襵欚欚欚矘(new byte[]{}, 232),
                    u8975u6b1au6b1au6b1au77d8.襵欚欚欚矘(new byte[]{}, 4) + e.toString());
        }
        return defaultValue;
    }

    public int getInt(String configName, String ruleId,
                      String key, int defaultValue) {
        try {
            JSONObject obj = findItem(configName, ruleId);
            if (obj == null) {
                Logger2.info(u8975u6b1au6b1au6b1au77d8.襵欚欚欚矘(new byte[]{}, 193),
                        u8975u6b1au77d8u8070_2.襵欚欚欚矘(new byte[]{}, 198));
                return defaultValue;
            }
            // getInt coerces numeric strings and truncates doubles, for example 42.9 becomes 42;
            // non-numeric values fall to the default.
            return obj.getInt(key);
        } catch (Exception e) {
            Logger2.error(u8975u6b1au77d8u8070_2.襵欚欚欚矘(new byte[]{}, 84),
                    u8975u6b1au77d8u8070_2.襵欚欚欚矘(new byte[]{}, 194)
                            + e.toString());
        }
        return defaultValue;
    }

    public long getLong(String configName, String ruleId,
                          String key, long defaultValue) {
        try {
            JSONObject obj = findItem(configName, ruleId);
            if (obj == null) {
                Logger2.info(u8975u6b1au77d8u8070_2.襵欚欚欚矘(new byte[]{}, 4),
                        u8975u6b1au6b1au6b1au77d8.襵欚欚欚矘(new byte[]{}, 17));
                return defaultValue;
            }
            return obj.getLong(key);
        } catch (Exception e) {
            Logger2.error(u8975u6b1au6b1au6b1au77d8.襵欚欚欚矘(new byte[]{}, 98),
                    u8975u6b1au77d8u8070_2.襵欚欚欚矘(new byte[]{}, 142)
                            + e.toString());
        }
        return defaultValue;
    }

    public double getDouble(String configName, String ruleId,
                              String key, double defaultValue) {
        try {
            JSONObject obj = findItem(configName, ruleId);
            if (obj == null) {
                Logger2.info(u8975u6b1au77d8u8070_2.襵欚欚欚矘(new byte[]{}, 235),
                        u8975u6b1au77d8u8070_2.襵欚欚欚矘(new byte[]{}, 242));
                return defaultValue;
            }
            return obj.getDouble(key);
        } catch (Exception e) {
            Logger2.error(u8975u6b1au6b1au6b1au77d8.襵欚欚欚矘(new byte[]{}, 246),
                    u8975u6b1au6b1au6b1au77d8.襵欚欚欚矘(new byte[]{}, 170) + e.toString());
        }
        return defaultValue;
    }




    /**
     * Reads the percentage from a fixed key, defaulting to 100; values outside 0 to 100 become
     * 100, so 40 stays 40 while 150 and -5 both give 100.
     */
    private static int clampSampleRate(JSONObject obj) {
        try {
            int pct = obj.optInt(u8975u6b1au6b1au6b1au77d8.襵欚欚欚矘(new byte[]{}, 7), DEFAULT_PERCENT);
            if (pct < 0 || pct > DEFAULT_PERCENT) {
                pct = DEFAULT_PERCENT;
            }
            return pct;
        } catch (Exception ex) {
            Logger2.info(u8975u6b1au6b1au6b1au77d8.襵欚欚欚矘(new byte[]{}, 85),
                    u8975u6b1au6b1au6b1au77d8.襵欚欚欚矘(new byte[]{}, 172) +
                            ex.getMessage());
        }
        return DEFAULT_PERCENT;
    }

    /**
     * Resolves a sample rate for one rule: the rule's own value, else the record-level sampleRate,
     * else 100.
     */
    public long getSampleRateFor(String configName, String ruleId) {
        if (TextUtils.isEmpty(configName)) {
            return DEFAULT_PERCENT;
        }
        try {
            // Unlike getEntry, only a missing entry triggers a load here; a dirty entry is
            // reloaded later inside getInt through findItem.
            if (entries.get(configName) == null) {
                loadEntry(configName);
            }
            if (entries.get(configName) != null) {
                // -1 acts as a sentinel for no rule, no key or a bad value, so a stored -1 is also
                // treated as absent.
                int raw = getInt(configName, ruleId,
                        u8975u6b1au77d8u8070_2.襵欚欚欚矘(new byte[]{}, 119), -1);
                if (raw == -1) {
                    CacheEntry entry = entries.get(configName);
                    if (entry != null) {
                        Logger2.info(u8975u6b1au6b1au6b1au77d8.襵欚欚欚矘(new byte[]{}, 73),
                                u8975u6b1au77d8u8070_2.襵欚欚欚矘(new byte[]{}, 74) +
                                        entry.sampleRate);
                        return entry.sampleRate;
                    }
                }
                Logger2.info(u8975u6b1au77d8u8070_2.襵欚欚欚矘(new byte[]{}, 70),
                        u8975u6b1au6b1au6b1au77d8.襵欚欚欚矘(new byte[]{}, 129) + raw);
                // The rule's value is returned as read, without passing through clampSampleRate.
                return raw;
            }
        } catch (Exception e) {
            Logger2.error(u8975u6b1au6b1au6b1au77d8.襵欚欚欚矘(new byte[]{}, 169),
                    u8975u6b1au77d8u8070_2.襵欚欚欚矘(new byte[]{}, 0) +
                            e.toString());
        }
        Logger2.info(u8975u6b1au6b1au6b1au77d8.襵欚欚欚矘(new byte[]{}, 220),
                u8975u6b1au77d8u8070_2.襵欚欚欚矘(new byte[]{}, 85));
        // Reached for an empty name, a record that could not be loaded, or an exception.
        return DEFAULT_PERCENT;
    }

    public String getConfigString(String configName) {
        CacheEntry entry = getEntry(configName);
        if (entry == null || entry.config == null) {
            return "";
        }
        // optString returns "" when the key is absent, matching the empty result for a missing
        // record.
        return entry.config.optString(u8975u6b1au6b1au6b1au77d8.襵欚欚欚矘(new byte[]{}, 3));
    }

    public boolean isEnabled(String configName, String field) {
        boolean enabled = false;
        try {
            CacheEntry entry = getEntry(configName);
            if (entry != null) {
                // The has check makes an absent field return false through the enabled default
                // rather than through optBoolean.
                if (entry.config != null && entry.config.has(field)) {
                    // optBoolean gives false for values that are neither booleans nor
                    // "true"/"false" strings.
                    return entry.config.optBoolean(field);
                }
            }
        } catch (Exception e) {
            Logger2.error(u8975u6b1au77d8u8070_2.襵欚欚欚矘(new byte[]{}, 5),
                    u8975u6b1au77d8u8070_2.襵欚欚欚矘(new byte[]{}, 185) +
                            e.toString());
        }
        return enabled;
    }
}
