/*
 * Tests AnalyticsHub, which loads the analytics plug-in that the analytics_plugin.xml asset names
 * and forwards game and page events to it. The first test loads the plug-in through the private
 * loadPlugin and compares the UMGameAgent log with the calls made. The second test runs the hub's
 * init twice after clearing stored state and checks that the first launch sends twice as many
 * events as the next.
 */
package com.id.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import java.lang.reflect.Method;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import app.common.system.android.storage.AssetReader;
import app.common.system.android.storage.MmkvStore;
import app.identity.DeviceIdManager;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsHubTest {
    private static final String PLUGIN = "com.allario.analytics.AnalyticsAdapter";

    private static List<String> sent(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    @Test
    public void thePlugInTheDescriptorNamesTakesLevelsPaysAndPages() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(AssetReader.readAsset("analytics_plugin.xml", app).contains(PLUGIN));
        // The hub's descriptor folder and tag are hidden (AnalyticsHub:50, :62): load the named plug-in as it would.
        AnalyticsHub hub = new AnalyticsHub();
        Method loadPlugin = AnalyticsHub.class.getDeclaredMethod("loadPlugin", String.class, Context.class);
        loadPlugin.setAccessible(true);
        loadPlugin.invoke(hub, PLUGIN, app);

        hub.startLevel("3");
        hub.failLevel("3", "time");
        // Source 5 is in 1-29 and is logged as 25, so it moves up by 20; 120 below is in 100-149
        // and becomes 70, down by 50; 0 falls in neither range and becomes 1.
        hub.pay(6, 60, 5);
        hub.pay(6, "gem", 2, 3, 120);
        hub.pay(1, 10, 0);
        hub.onPageStart("shop");
        // pay types 1-29 and 100-149 move into the SDK's source range, others become 1
        assertEquals(List.of("startLevel 3", "failLevel 3", "pay 6.0 60.0 25", "pay 6.0 gem 2 3.0 70", "pay 1.0 10.0 1"),
                sent(UMGameAgent.TAG));
        // Page starts go to MobclickAgent rather than UMGameAgent, hence the separate log.
        assertTrue(sent(MobclickAgent.TAG).contains("onPageStart shop"));
    }

    @Test
    public void theFirstLaunchEventIsSentOnce() {
        // Clearing the store and DeviceIdManager.instance makes the next init look like the first
        // launch.
        MmkvStore.clear(); // a fresh install, in a new process
        DeviceIdManager.instance = null;
        int firstLaunch = launchEvents();
        int nextLaunch = launchEvents();
        // A positive count keeps the equality below from holding trivially with zero on both
        // sides.
        assertTrue(nextLaunch > 0);
        assertEquals(2 * nextLaunch, firstLaunch); // first-launch and launch events, then the launch event alone
    }

    /** The events a new process's hub sends when the launcher starts it. */
    private static int launchEvents() {
        // Counts only the messages this init adds, skipping those from earlier calls.
        int before = sent(MobclickAgent.TAG).size();
        new AnalyticsHub().init(RuntimeEnvironment.getApplication());
        return (int) sent(MobclickAgent.TAG).stream().skip(before).filter(msg -> msg.startsWith("onEventObject ")).count();
    }
}
