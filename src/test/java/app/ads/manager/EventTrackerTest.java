/*
 * Drives the EventTracker singleton with an AdBannerHolder's clicks under Robolectric's
 * controllable clock, and counts the analytics reports it makes by scanning the log kept under
 * MobclickAgent's tag. The tracker's shared count and timestamps are reset first, so earlier
 * clicks cannot shift which click reaches a report.
 */
package app.ads.manager;

import static org.junit.Assert.assertEquals;

import com.umeng.analytics.MobclickAgent;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class EventTrackerTest {

    private static long reports() {
        // the monitor's event names are hidden (""): its reports reach the analytics SDK as "onEventObject  {...}"
        return ShadowLog.getLogsForTag(MobclickAgent.TAG).stream().filter(item -> item.msg.startsWith("onEventObject  {")).count();
    }

    /**
     * Advances the shadow clock before each click, so consecutive clicks land exactly the given
     * distance apart; those gaps decide which clicks form a rapid run.
     */
    private static void click(AdBannerHolder event, int times, Duration apart) {
        for (int i = 0; i < times; i++) {
            ShadowSystemClock.advanceBy(apart);
            event.onAdClick();
        }
    }

    @Test
    public void adClicksReachTheMonitorWhichReportsTheMilestonesAndRapidRuns() {
        EventTracker monitor = EventTracker.getInstance();
        monitor.eventCount = 0;
        monitor.timestamps.clear();
        AdBannerHolder event = new AdBannerHolder();
        event.name = "reward";

        click(event, 19, Duration.ofSeconds(1));
        assertEquals(0, reports());
        click(event, 1, Duration.ofSeconds(1)); // the 20th click
        assertEquals(1, reports());

        // Clicks 21 to 28 come 10 ms apart, so with the 20th they are nine clicks within 80 ms,
        // and no further report follows yet.
        click(event, 8, Duration.ofMillis(10));
        assertEquals(1, reports());
        // Ten clicks, the 20th to the 29th, now span 90 ms of shadow time, and the count of
        // reports rises to two.
        click(event, 1, Duration.ofMillis(10)); // the 20th to the 29th within 180 ms
        assertEquals(2, reports());
        // A full second after the run, so this report comes from the 30th click's count alone and
        // not from the run.
        click(event, 1, Duration.ofSeconds(1)); // the 30th
        assertEquals(3, reports());
    }
}
