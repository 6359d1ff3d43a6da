/*
 * Immutable page read from the event store: the events as a JSON array, their count, the row id of
 * each, and whether this page is the last one.
 */
package com.xiaomi.onetrack.scheduler2;

import java.util.ArrayList;

import org.json.JSONArray;

/** One page of stored events: their JSON, their row ids and whether it is the last page. */
public class QueryResult {
    public final JSONArray events;
    public final int count;
    public final ArrayList<Long> ids;
    public final boolean isLastPage;

    public QueryResult(JSONArray events, int count, ArrayList<Long> ids, boolean isLastPage) {
        this.events = events;
        this.count = count;
        this.ids = ids;
        this.isLastPage = isLastPage;
    }
}
