/*
 * Checks that EventBatch splits one JSON payload into one EventEntry per URL. Each entry receives
 * the batch's event name, app id, category and creation time.
 */
package com.xiaomi.onetrack.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.OneTrack;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EventBatchTest {

    @Test
    public void batchSplitsIntoOnePingPerUrl() throws Exception {
        OneTrack.init(RuntimeEnvironment.getApplication(), new Configuration.Builder().setAppId("app-1").build());
        // Every JSON key of the batch is hidden (""), so the URLs lie under "" twice.
        JSONArray urls = new JSONArray().put("http://ping.test/a").put("").put("http://ping.test/b");
        String json = new JSONObject().put("", new JSONObject().put("", urls)).toString();

        // The constructor takes the event name, app id, category and JSON payload in that order,
        // as the getters below confirm.
        EventBatch batch = new EventBatch("ad_view", "app-1", "com.example.game", json);

        List<EventEntry> entries = batch.getEvents();
        // The empty item between the two URLs yields no entry, so three array items give two
        // entries, kept in array order.
        assertEquals(2, entries.size());
        assertEquals("http://ping.test/a", entries.get(0).getUrl());
        assertEquals("http://ping.test/b", entries.get(1).getUrl());
        for (EventEntry entry : entries) {
            assertEquals("ad_view", entry.getEventName());
            assertEquals("app-1", entry.getAppId());
            assertEquals("com.example.game", entry.getCategory());
            // Every entry shares the batch's single creation time as its timestamp.
            assertEquals(batch.getCreateTime(), entry.getTimestamp());
            assertTrue(entry.isValid());
        }
    }
}
