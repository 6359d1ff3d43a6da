/*
 * Checks that events from three entry points reach the analytics SDK: EventTracker.trackEvent,
 * Config.analytics.track and Analytics.track. Each SDK call is read back from the log under
 * MobclickAgent.TAG. The test looks for onEventObject messages that name the event and contain its
 * parameters.
 */
package com.evtelin;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import com.umeng.analytics.MobclickAgent;

import app.common.system.android.storage.Analytics;
import app.display.check.api.model.Config;

@RunWith(RobolectricTestRunner.class)
public class EventTrackerTest {

    private static List<String> sentEvents() {
        // Keeps only the onEventObject lines, across the whole test so far, so later checks skip
        // the earlier entries where needed.
        return ShadowLog.getLogsForTag(MobclickAgent.TAG).stream().map(item -> item.msg)
                .filter(msg -> msg.startsWith("onEventObject ")).collect(Collectors.toList());
    }

    @Test
    public void eventsReachTheAnalyticsSdkWithTheirParameters() {
        Application app = RuntimeEnvironment.getApplication();
        // the hub hands each event to EventManager, whose AnalyticsBridge module the app's start enabled
        Map<String, Object> params = new HashMap<>();
        params.put("coins", 30);
        EventTracker.trackEvent("shop_open", params);
        // Parameters show up as key=value inside the braces after the event name, here coins=30.
        assertTrue(sentEvents().stream().anyMatch(msg -> msg.startsWith("onEventObject shop_open {") && msg.contains("coins=30")));

        // the notice report and Analytics.track go through the objects the app's start put into Config
        HashMap<String, String> notice = new HashMap<>();
        notice.put("notice", "7");
        Config.analytics.track(app, "notice_show", notice);
        assertTrue(sentEvents().stream().anyMatch(msg -> msg.startsWith("onEventObject notice_show {") && msg.contains("notice=7")));

        // Counted first, so the check below looks only at what Analytics.track adds.
        int before = sentEvents().size();
        Analytics.track(app, "float_menu"); // its event name and keys are hidden ("")
        assertTrue(sentEvents().stream().skip(before).anyMatch(msg -> msg.startsWith("onEventObject  {")));
    }
}
