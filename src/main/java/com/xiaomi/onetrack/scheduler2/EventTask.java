/*
 * Runnable that handles one tracked event. It saves the event through EventStore, enqueues it in
 * the EventDatabase and logs its category and properties. It then asks UploadManager to dispatch
 * uploads for the event's type.
 */
package com.xiaomi.onetrack.scheduler2;

import com.xiaomi.onetrack.context.Event;
import com.xiaomi.onetrack.storage.EventDatabase;
import com.xiaomi.onetrack.util.Logger2;

import protector.strings.runtime.crypto.decoder.StringDecoder;
import app.charge.decode.XorCipher;

public class EventTask implements Runnable {
    public final EventStore store;
    public final Event event;


    public EventTask(EventStore store, Event event) {
        this.store = store;
        this.event = event;
    }

    @Override
    public void run() {
        // Any exception here is logged and not rethrown, and it skips the remaining steps, so a
        // failed save also skips enqueueing and dispatch.
        try {
            EventStore.saveEvent(this.store, this.event);

            EventDatabase.getInstance().enqueueTask(this.event);

            Logger2.debug(StringDecoder.decrypt(new byte[]{}, 105), new StringBuilder().append(StringDecoder.decrypt(new byte[]{}, 216)).append(this.event.getCategory()).append(StringDecoder.decrypt(new byte[]{}, 115)).append(this.event.getProperties().toString()).toString());
            int eventType = this.event.getEventType();
            UploadManager.getInstance().dispatch(eventType, false);
        } catch (Exception e) {
            Logger2.error(XorCipher.decrypt(new byte[]{}, 217), XorCipher.decrypt(new byte[]{}, 218), e);
        }
    }
}
