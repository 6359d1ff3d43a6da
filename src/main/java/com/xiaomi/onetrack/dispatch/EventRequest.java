/*
 * Builds an Event from a name, app id, category and a JSON text of properties, and stamps the
 * creation time with the current clock. The event type is looked up in ConfigStore by name and
 * category, with 1 as the default. Any failure is logged, and the steps after the failing one do
 * not run.
 */
package com.xiaomi.onetrack.dispatch;

import com.xiaomi.onetrack.cache.ConfigStore;
import com.xiaomi.onetrack.context.Event;
import com.xiaomi.onetrack.util.Logger2;

import org.json.JSONObject;

import app.charge.decode.strings.decoder.ObfuscatedStringsHelper;
import app.charge.decode.XorCipher;

public class EventRequest extends Event {
    private static final String TAG = null;

    public EventRequest(String eventName, String appId, String category, String str) {
        try {
            setEventName(eventName);
            setCategory(category);
            setAppId(appId);
            setCreateTime(System.currentTimeMillis());
            // If the text is not valid JSON, the constructor throws here. Properties and event
            // type then keep their defaults, null and 0, even though the name, category, app id
            // and create time are already set.
            setProperties(new JSONObject(str));
            setEventType(ConfigStore.getInstance().getInt(eventName, category,
                    ObfuscatedStringsHelper.decrypt2(new byte[]{}, 202),
                    1));
        } catch (Exception e) {
            Logger2.error(ObfuscatedStringsHelper.decrypt2(new byte[]{}, 247),
                    XorCipher.decrypt(new byte[]{}, 201) + e.toString());
        }
    }
}
