/*
 * Runnable that writes each entry of a batch event as its own row in EventDatabase. It then asks
 * the upload scheduler for one check, so the new rows get sent.
 */
package com.xiaomi.onetrack.storage;

import com.xiaomi.onetrack.context.Event;
import com.xiaomi.onetrack.event.EventBatch;
import com.xiaomi.onetrack.event.EventEntry;
import com.xiaomi.onetrack.scheduler.UploadScheduler;

import java.util.List;

/** Queues the ping URLs of a batch event, one row each, then has the scheduler send them. */
public class SubmitTask implements Runnable {
    public final EventDatabase database;
    public final Event event;

    public SubmitTask(EventDatabase database, Event event) {
        this.database = database;
        this.event = event;
    }

    @Override
    public void run() {
        // Events that are not batches are ignored.
        if (!(event instanceof EventBatch)) {
            return;
        }
        List<EventEntry> entries = ((EventBatch) event).getEvents();
        // A null or empty batch writes nothing and triggers no check.
        if (entries == null || entries.isEmpty()) {
            return;
        }
        for (EventEntry entry : entries) {
            EventDatabase.insert(database, entry);
        }
        // One check after all the inserts, not one per row.
        UploadScheduler.getInstance().triggerCheck();
    }
}
