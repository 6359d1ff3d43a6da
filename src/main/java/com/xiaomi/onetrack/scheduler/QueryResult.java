/*
 * Immutable result of one read of the ping queue: how many entries, the entries themselves, and
 * whether the read reached the end of the queue.
 */
package com.xiaomi.onetrack.scheduler;

import com.xiaomi.onetrack.event.EventEntry;

import java.util.ArrayList;

/** One page of queued pings: the entries and whether the queue was read to its end. */
public class QueryResult {
    public final int count;
    public final ArrayList<EventEntry> events;
    public final boolean reachedEnd;

    public QueryResult(int count, ArrayList<EventEntry> events, boolean reachedEnd) {
        this.count = count;
        this.events = events;
        this.reachedEnd = reachedEnd;
    }
}
