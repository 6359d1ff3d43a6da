/*
 * Checks that MiFloatDataReport's reports travel through OneTrack as far as
 * EventStore.insertEvent. OneTrack must be initialised and initAppEvent called before reporting.
 * The events are handled on BackgroundExecutor, so the test posts a latch task behind them and
 * waits before counting the logged failures whose stack passes through insertEvent.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;
import com.xiaomi.gamecenter.sdk.ui.mifloat.menu.MiFloatMenuItemInfo;
import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.scheduler2.BackgroundExecutor;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MiFloatDataReportTest {

    @Test
    public void clickEventsReachTheEventStoreWithTheirIds() throws Exception {
        OneTrack.init(RuntimeEnvironment.getApplication(), new Configuration.Builder().setAppId("app-1").build());
        MiFloatDataReport.initAppEvent(new MiAppEntry());
        MiFloatDataReport.reportMenuItemClick(new MiFloatMenuItemInfo("menu_gift"));
        MiFloatDataReport.reportFloatActionWithTag("tag_42");

        CountDownLatch idle = new CountDownLatch(1);
        // The test relies on the latch task running only after the tasks posted before it, so its
        // countdown marks both reports as handled.
        BackgroundExecutor.post(idle::countDown);
        assertTrue(idle.await(5, TimeUnit.SECONDS));
        // both events reach the store's database write (which stops at its hidden table name)
        long writes = ShadowLog.getLogs().stream().filter(item -> item.throwable != null
                && Arrays.stream(item.throwable.getStackTrace())
                        .anyMatch(f -> f.getMethodName().equals("insertEvent"))).count();
        // Each report makes one event: one for the menu item click and one for the tagged float
        // action.
        assertEquals(2, writes);
        // The logged JSON carries each event's id under curpageEventId: the menu item's name for
        // the click and the tag for the tagged action.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(i -> i.msg.contains("\"curpageEventId\":\"menu_gift\"")));
        assertTrue(ShadowLog.getLogs().stream().anyMatch(i -> i.msg.contains("\"curpageEventId\":\"tag_42\"")));
    }
}
