/*
 * Exercises AdController and AdManager with MainActivity under Robolectric. Manifest settings name
 * the ad slots, and the activity lifecycle moves the controller through init, the splash, going to
 * the background and returning. A hand-made ad event is then taken through load, show, click and
 * close. The controller's started-activity count and background flag are reset before each test,
 * because the controller is a singleton shared across tests. The second test plugs a loader for
 * the video ad type into AdManager, checks the order of the callback's notifications and the
 * records AdManagerHolder keeps, then removes the loader and the callback.
 */
package app.core.ad.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import com.jh.nxrs.mi.MainActivity;
import com.wwfycq.lljvmo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.ads.manager.ActivityHost;
import app.ads.manager.AdBannerHolder;
import app.display.ads.splash.SplashManager;

@RunWith(RobolectricTestRunner.class)
public class AdControllerTest {
    /**
     * The app's manifest metadata bundle, which the tests change so the controller and the hub
     * read these values.
     */
    private Bundle settings;

    @Before
    public void settings() {
        Application app = RuntimeEnvironment.getApplication();
        settings = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        // Each entry is slot name, ad type and unit id joined by colons, with entries separated by
        // commas; the second test reads reward back as type video with unit u-7.
        settings.putString("ad_slots", "splash:splash:u-1,reward:video:u-7");
        AdController controller = AdController.getInstance();
        controller.startedActivityCount = 0;
        controller.wentToBackground = false;
    }

    @Test
    public void theRegisteredServiceDrivesTheControllerThroughTheLifecycle() {
        AdController controller = AdController.getInstance();
        // Zero marks the controller as not yet initialised, so the assertion below can show that
        // the launcher's creation set it.
        controller.initTime = 0;
        settings.putString("ad_splash_slot", "splash");
        // Cleared so that the assertion after the focus change proves this launch showed the
        // splash.
        SplashManager.getSplashController().shown = false;

        ActivityController<MainActivity> launcher = Robolectric.buildActivity(MainActivity.class).create().start().resume().visible();
        assertNotEquals(0, controller.initTime); // init, from the launcher's creation
        assertSame(launcher.get(), AdManager.getInstance().getTopActivity());

        // focus shows the splash ad (its request stops at the hidden marker, AdController:286, and answers true)
        launcher.windowFocusChanged(true);
        assertTrue(SplashManager.getSplashController().shown);

        // With the started-activity count back at zero after the stop, the controller marks the
        // app as having gone to the background.
        launcher.pause().stop(); // the app goes to the background
        assertTrue(controller.wentToBackground);
        launcher.start(); // back: the start checks whether an interstitial follows
        assertFalse(controller.wentToBackground);
        launcher.resume();
    }

    @Test
    public void anEventsLoadShowClickAndCloseReachTheListenersAndTheRecord() {
        List<String> heard = new ArrayList<>();
        // Appends each notification in the order it arrives, so the assertions check the sequence
        // as well as which notifications came.
        EventCallback callback = new EventCallback() {
            public int getIndex() { return 2; }
            public int getType() { return 0; }
            public void onAdLoaded() { heard.add("loaded"); }
            public void onAdShown() { heard.add("shown"); }
            public void onAdReady() { heard.add("ready"); }
            public void onAdClosed() { heard.add("closed"); }
            public void onAdFailed(AppContext error) { heard.add("failed " + error.getCode()); }
            public void onAdClick(AppContext extra) { heard.add("clicked"); }
            public void onStatusChanged(AdBannerHolder event) { heard.add("changed"); }
            public void setEvent(AdBannerHolder event) { }
        };
        AdController.getInstance().addCallback(callback);
        Robolectric.buildActivity(MainActivity.class).create().start().resume();

        // the engine's ad JSON for the slot and sizes asked for, made into events by the hub
        List<AdBannerHolder> events = AdManager.getInstance().parseAdEvents(lljvmo.DeytkfDSbEFAry("reward", 1, 0, 640, 360, 0));
        assertEquals(1, events.size());
        AdBannerHolder event = events.get(0);
        // Name, ad type and unit id come from the reward entry of ad_slots and the width from the
        // requested 640, so one string checks them all.
        assertEquals("reward #2 video u-7 640", event.getName() + " #" + event.getId() + " " + event.getAdType()
                + " " + event.getAdUnitId() + " " + event.getParam("width"));
        // A slot that ad_slots does not list yields no events.
        assertTrue(AdManager.getInstance().parseAdEvents(lljvmo.DeytkfDSbEFAry("other", 1, 0, 640, 360, 0)).isEmpty());

        // no loader for its ad type yet: the show fails
        event.commit();
        // No loader is registered for video yet, so the callback hears only a failure whose code
        // is no_loader.
        AdManager.getInstance().showAd(event, null);
        assertEquals("[failed no_loader]", heard.toString());

        // a loader plugged in: it loads, the event is ready, the hub has it shown; clicked and closed after
        AdManager.getInstance().addLoader("video", new AdManager.Loader() {
            // Loading reports loaded and then ready, and showing reports shown, clicked and
            // closed, which gives the five notifications in that order.
            public void load(AdBannerHolder e) { e.onLoaded(); e.notifyReady(); }
            public void show(AdBannerHolder e, ActivityHost host) { e.onAdShow(); e.onAdClick(); e.onAdClose(); }
        });
        heard.clear();
        // The records are counted before the show, so only the entries this show adds are checked.
        int records = AdManagerHolder.getInstance().records.size();
        AdManager.getInstance().showAd(event, null);
        assertEquals("[loaded, ready, shown, clicked, closed]", heard.toString());
        List<String> recorded = AdManagerHolder.getInstance().records;
        String kinds = recorded.subList(records, recorded.size()).toString();
        // Each record is JSON text naming the event kind and then the slot; the close appears
        // among the records as a status entry, not as closed.
        for (String kind : new String[]{"loaded", "ready", "shown", "clicked", "status"}) {
            assertTrue(kind, kinds.contains("\"event\":\"" + kind + "\",\"slot\":\"reward\""));
        }
        // After the close, the event can no longer be found under its key.
        assertEquals(null, AdManager.getInstance().findEvent(event.getAdKey()));
        // The loader and the callback are removed because AdManager and AdController are shared
        // singletons that outlast this test.
        AdManager.getInstance().loaders.clear();
        AdController.getInstance().removeCallback(callback);
    }
}
