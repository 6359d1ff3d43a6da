/*
 * Turns a click bean into a JSON property object and sends it to OneTrack as an event named
 * "click". One shared instance serves all callers.
 */
package com.xiaomi.gamecenter.sdk.statistics;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.context.Event;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collects the SDK's analytics events and hands them on to the event store.
 */
public class DataCollectFactory {
    /**
     * Created eagerly, so getInstance never returns null.
     */
    private static final DataCollectFactory INSTANCE = new DataCollectFactory();

    public static DataCollectFactory getInstance() {
        return INSTANCE;
    }

    public void trackClick(OneTrackEventBean bean) {
        JSONObject data = new JSONObject();
        // JSONObject.put removes a key whose value is null, so bean fields that were never set are
        // simply absent.
        try {
            data.put("curpageName", bean.curpageName);
            data.put("curpageEventName", bean.curpageEventName);
            data.put("curpageEventId", bean.curpageEventId);
        } catch (JSONException e) {
            Logger.e(Logger.DEF_TAG, "trackClick: " + e);
            // On a JSON error nothing is sent; the failure is only logged.
            return;
        }
        handOn("click", data);
    }

    /**
     * Hands the event to the event store (com.xiaomi.onetrack; OneTrack.init must have run), under the
     * event type's name with the collected values as properties.
     */
    void handOn(String type, JSONObject data) {
        // Each event is logged before it is sent.
        Logger.d(Logger.DEF_TAG, type + " " + data);
        OneTrack.track(new Event.EventBuilder().setEventName(type).setProperties(data).build());
    }
}
