/*
 * Schedules delayed requests for the event entries in a config array. An event is scheduled only
 * if its trigger threshold exceeds its stored count, ConfigLoader says it may be requested, and it
 * has no request pending. Each scheduled event gets a message of type 0, carrying its type, posted
 * to ConfigLoader's handler after a random delay. The event is then marked pending. The pending
 * map in ConfigLoader is shared state that keeps a later run from scheduling the same event again
 * while its flag is true.
 */
package com.xiaomi.onetrack.cache;

import android.os.Message;
import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger2;

import org.json.JSONArray;
import org.json.JSONObject;

import stringguard.core.internal.codec.impl.StringDecoder;
import app.charge.decode.XorCipher;

public final class MessageScheduleTask implements Runnable {

    public final JSONObject config;

    public MessageScheduleTask(JSONObject config) {
        this.config = config;
    }

    @Override
    public void run() {
        Logger2.debug(StringDecoder.decrypt2(new byte[]{}, 250), /*@formatter:off*/XorCipher.decrypt(new byte[]{}, 215)/*@formatter:on*/);
        JSONArray jsonArray = config.optJSONArray(/*@formatter:off*/XorCipher.decrypt(new byte[]{}, 92)/*@formatter:on*/);
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                // A null or non-object entry yields an empty type, which the check below skips.
                String eventType = (jsonObject == null ? "" : jsonObject.optString(StringDecoder.decrypt2(new byte[]{}, 134)));
                Logger2.debug(StringDecoder.decrypt2(new byte[]{}, 99), XorCipher.decrypt(new byte[]{}, 190) + eventType);
                if (!TextUtils.isEmpty(eventType)) {
                    // optInt gives 0 when the field is missing, and a trigger of 0 never passes
                    // the check below.
                    int eventTrigger = (jsonObject == null ? 0 : jsonObject.optInt(XorCipher.decrypt(new byte[]{}, 187)));
                    int count = ConfigStore.getInstance().getIntValue(eventType);
                    boolean cooledDown = ConfigLoader.shouldRequest(eventType);
                    boolean pending =
                            ConfigLoader.getPendingRequests().containsKey(eventType) && ConfigLoader.getPendingRequests().get(eventType);
                    Logger2.debug(StringDecoder.decrypt2(new byte[]{}, 4), StringDecoder.decrypt2(new byte[]{}, 99)
                            + count + XorCipher.decrypt(new byte[]{}, 39) + eventTrigger
                            + XorCipher.decrypt(new byte[]{}, 83) + cooledDown
                            + StringDecoder.decrypt2(new byte[]{}, 196) + pending);

                    // Example: a trigger of 5 with a stored count of 3 schedules a message if
                    // cooled down and not pending. A count of 5 or more, or a trigger of 0, never
                    // schedules.
                    if (eventTrigger > 0 && eventTrigger > count &&
                            cooledDown &&
                            !pending) {
                        Message msg = Message.obtain();
                        msg.what = 0;
                        msg.obj = eventType;
                        // random delay of up to 30 minutes
                        long delay = (long) (30 * 60 * 1000 * Math.random());
                        Logger2.debug(XorCipher.decrypt(new byte[]{}, 113), StringDecoder.decrypt2(new byte[]{}, 188) + delay + StringDecoder.decrypt2(new byte[]{}, 90));
                        ConfigLoader.getHandler().sendMessageDelayed(msg, delay);
                        // Marking the event pending right after posting keeps this loop, and later
                        // runs, from posting a second message for it while the flag stays true.
                        ConfigLoader.getPendingRequests().put(eventType, true);
                    }
                }
            }
        }
    }
}
