/*
 * Tests the OneTrack path from track() to EventStore.insertEvent, and the timing of RetryHandler's
 * dispatch messages. Each test first initialises OneTrack with an app id. Writes are detected
 * indirectly: insertFailures waits until BackgroundExecutor has run everything queued, then counts
 * logged throwables whose stack passes through EventStore.insertEvent.
 */
package com.xiaomi.onetrack.scheduler2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.context.Event;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class EventStoreTest {

    @Before
    public void start() {
        OneTrack.init(RuntimeEnvironment.getApplication(), new Configuration.Builder().setAppId("app-1").build());
    }

    /** Counts the logged throwables raised inside EventStore.insertEvent, once the store's worker is idle. */
    private static int insertFailures() throws InterruptedException {
        // Posting a latch task and waiting up to five seconds ensures the tasks queued earlier
        // have run before the logs are read.
        CountDownLatch idle = new CountDownLatch(1);
        BackgroundExecutor.post(idle::countDown);
        assertTrue(idle.await(5, TimeUnit.SECONDS));
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.throwable == null) {
                continue;
            }
            for (StackTraceElement frame : item.throwable.getStackTrace()) {
                if (frame.getClassName().equals(EventStore.class.getName()) && frame.getMethodName().equals("insertEvent")) {
                    n++;
                    // break counts each throwable once even when insertEvent appears in several of
                    // its frames.
                    break;
                }
            }
        }
        return n;
    }

    @Test
    public void trackedEventReachesTheStoresWrite() throws Exception {
        // No name: refused before the store writes.
        OneTrack.track(new Event.EventBuilder().setProperties(new JSONObject().put("page", "menu")).build());
        assertEquals(0, insertFailures());

        // Common fields and the app id are added, the event is valid and goes to the database write,
        // which stops at the hidden database name.
        Event event = new Event.EventBuilder().setEventName("float_menu_click")
                .setProperties(new JSONObject().put("page", "menu")).build();
        OneTrack.track(event);
        // The count covers every log of this test, so it is cumulative: a total of 1 means the
        // named event, and only it, reached the write.
        assertEquals(1, insertFailures());
        // track fills the event in place, taking the app id from the configuration and the
        // category from the application's package name, and sets a creation time above zero.
        assertEquals("app-1", event.getAppId());
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), event.getCategory());
        assertEquals("menu", event.getProperties().getString("page"));
        assertTrue(event.getCreateTime() > 0);
    }

    @Test
    public void dispatchWaitsForItsIntervalUnlessNow() {
        // The handler runs on the main looper, whose clock Robolectric advances only through idle
        // and idleFor, so delays can be stepped exactly.
        RetryHandler handler = new RetryHandler(Looper.getMainLooper());
        // Type 1 with now false waits 15000 ms, the default interval of key 2: it is still pending
        // at 14999 ms and handled at 15000 ms.
        handler.scheduleMessage(1, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(14_999));
        assertTrue(handler.hasMessages(1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertFalse(handler.hasMessages(1));
        // Without upload credentials (their key exchange stops at a hidden cipher) no retry is set.
        assertFalse(handler.hasMessages(1000));

        // With now true the message is sent without delay, yet it still waits for the looper to
        // run it.
        handler.scheduleMessage(0, true);
        assertTrue(handler.hasMessages(0));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(handler.hasMessages(0));

        // While a retry is waiting, dispatches are left to it.
        handler.sendEmptyMessageDelayed(1000, 10_000);
        handler.scheduleMessage(2, true);
        // hasMessages is checked right away, before any idle, so false means nothing was enqueued
        // rather than that it already ran.
        assertFalse(handler.hasMessages(2));
    }
}
