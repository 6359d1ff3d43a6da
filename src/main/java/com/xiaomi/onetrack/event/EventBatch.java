/*
 * Turns one JSON payload into a batch of upload entries. The constructor copies the event's name,
 * category and app id onto itself and stamps the creation time. It then reads a nested object from
 * the payload and passes it to parseEvents, which builds one EventEntry per non-empty string in
 * that object's array. stripEvents then removes the array. Any exception in the constructor is
 * logged, and the batch is still created with no events.
 */
package com.xiaomi.onetrack.event;

import android.text.TextUtils;

import com.xiaomi.onetrack.cache.ConfigStore;
import com.xiaomi.onetrack.context.Event;
import com.xiaomi.onetrack.util.Logger2;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

import stringguard.runtime.core.text.codec.StringDecoder;
import app.charge.decode.XorCipher;

public class EventBatch extends Event {
    private static final String defaultValue = null;
    private List<EventEntry> events;

    public EventBatch(String eventName, String appId, String category,
                      String json) {
        events = null;
        try {
            setEventName(eventName);
            setCategory(category);
            setAppId(appId);
            setCreateTime(System.currentTimeMillis());
            JSONObject jsonObject = new JSONObject(json);
            // getJSONObject throws if the key is missing, so a payload without the nested object
            // leaves events null.
            JSONObject extraObj = jsonObject.getJSONObject(XorCipher.decrypt(new byte[]{}, 0x46));
            setProperties(jsonObject);
            // The event type comes from ConfigStore for this name and category and defaults to 0
            // when nothing is configured.
            setEventType(ConfigStore.getInstance().getInt(eventName, category, XorCipher.decrypt(new byte[]{}, 0x26), 0));
            parseEvents(extraObj);
            // This must run after parseEvents, because it deletes the very array that parseEvents
            // reads.
            stripEvents(extraObj);
        } catch (Exception e) {
            Logger2.error(StringDecoder.decrypt2(new byte[]{}, 0xC1), StringDecoder.decrypt2(new byte[]{}, 0x8C)
                    + e.toString());
        }
    }

    private void stripEvents(JSONObject json) {
        if (json == null) {
            return;
        }

        if (json.has(EventKeys.EXTRA_FLAG)) {
            json.remove(EventKeys.EXTRA_FLAG);
        }
    }

    /**
     * 获取所有的事件
     *
     * @return 事件列表
     */
    public List<EventEntry> getEvents() {
        // Stays null unless parseEvents found a non-empty array, so callers must check for null.
        return events;
    }

    public void parseEvents(JSONObject json) {
        if (json == null) {
            return;
        }

        try {
            JSONArray jsonArray = json.optJSONArray(EventKeys.EXTRA_FLAG);
            if (jsonArray != null && jsonArray.length() > 0) {
                List<EventEntry> events = new ArrayList<EventEntry>();
                EventEntry event;
                int i = 0;
                // Indices are walked in order, so the entries keep the array's order.
                while (i < jsonArray.length()) {
                    String content = jsonArray.optString(i);
                    // Empty strings, and elements that optString turns into an empty string, are
                    // skipped, so the list can end up shorter than the array.
                    if (!TextUtils.isEmpty(content)) {
                        // append a random UUID to matching entries
                        if (content.contains(XorCipher.decrypt(new byte[]{}, 0x1F))
                                && !content.contains(XorCipher.decrypt(new byte[]{}, 0x80))) {
                            // The separator depends on whether the string already contains a third
                            // marker. Each entry gets its own random UUID, so two identical
                            // strings still yield different URLs.
                            if (content.contains(XorCipher.decrypt(new byte[]{}, 0x33))) {
                                content = content + XorCipher.decrypt(new byte[]{}, 0xB6) + UUID.randomUUID().toString();
                            } else {
                                content = content + StringDecoder.decrypt2(new byte[]{}, 0x67) + UUID.randomUUID().toString();
                            }
                        }

                        event = new EventEntry();
                        // Every entry inherits the batch's name, category, creation time and app
                        // id. Only the URL differs between entries.
                        event.setEventName(getEventName());
                        event.setCategory(getCategory());
                        event.setTimestamp(getCreateTime());
                        event.setAppId(getAppId());
                        event.setUrl(content);
                        events.add(event);
                    }
                    ++i;
                }
                // Assigned only after the whole loop finishes. If a Throwable is thrown part way
                // through, the partial list is dropped.
                this.events = events;
            }
        } catch (Throwable e) {
            Logger2.debug(StringDecoder.decrypt2(new byte[]{}, 0xB0), StringDecoder.decrypt2(new byte[]{}, 0x71)
                    + e.getMessage());
        }
    }
}
