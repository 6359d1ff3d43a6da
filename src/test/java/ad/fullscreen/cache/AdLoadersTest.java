/*
 * Robolectric tests of the ad hub starting the SDK from the app's start, and of each format's
 * loader reporting its life cycle to one slot's listeners. The setup writes the slot list and app
 * id into the app's manifest meta-data, then brings MainActivity up to visible. startSdk clears
 * the SDK singleton and the hub's loaders so each start begins afresh. request registers a Heard
 * as both callback and event listener, shows the slot's event through the hub and idles the main
 * looper. The order of a Heard's list is what the tests check. forget undoes the listener and view
 * factory after each test.
 */
package ad.fullscreen.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jh.nxrs.mi.MainActivity;
import com.wwfycq.lljvmo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ads.video.AdViewHolder;
import app.ads.manager.AdBannerHolder;
import app.common.system.android.ui.ViewUtils;
import app.core.ad.sdk.AdController;
import app.core.ad.sdk.AdEventType;
import app.core.ad.sdk.AdManager;
import app.core.ad.sdk.AppContext;
import app.core.ad.sdk.EventCallback;

@RunWith(RobolectricTestRunner.class)
public class AdLoadersTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AdManager hub = AdManager.getInstance();
    /**
     * The meta-data bundle the app reads its settings from; a test may change it before calling
     * startSdk.
     */
    private Bundle settings;
    private Activity activity;
    private ViewGroup content;
    /**
     * The Heard of the latest request; forget unregisters it.
     */
    private Heard heard;

    @Before
    public void settings() {
        // getInternalMutablePackageInfo gives the package info the app itself reads, so the
        // putString calls below change what the app sees.
        settings = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        // Each entry is slot:format:unit. The formats are the loader keys the hub must end with,
        // and the index each test passes to request follows the slot's place in this list (bottom
        // 1 to list 5).
        settings.putString("ad_slots", "bottom:banner:u-1,bonus:reward:u-2,card:template:u-3,pause:interstitial:u-4,list:feed:u-5");
        settings.putString("ad_app_id", "2882303761");
        // Brought up to visible so the ad views the hub shows have a content view to land in.
        activity = Robolectric.buildActivity(MainActivity.class).create().start().resume().visible().get();
        content = activity.findViewById(android.R.id.content);
    }

    @After
    public void forget() {
        // Null when a test never called request.
        if (heard != null) {
            AdController.getInstance().removeCallback(heard);
            AdController.getInstance().adEventListeners.remove(heard);
        }
        // Clears the factory the template test installs, so later tests get the hub's own views.
        hub.setViewFactory(null);
    }

    /** The app's start as the registered ad service runs it: the hub starts the SDK through Config.provider. */
    private void startSdk() {
        // Clearing the singleton and the loaders makes applicationOnCreate start the SDK again
        // instead of finding an earlier start.
        AdSdkManager.instance = null;
        hub.loaders.clear();
        hub.applicationOnCreate(app);
        shadowOf(Looper.getMainLooper()).idle(); // the SDK answers
    }

    /** The engine's event for the slot, shown through the hub as AdController.requestAd does. */
    private AdBannerHolder request(String slot, int index) {
        // A fresh Heard for every request, so each list holds only that request's reports.
        heard = new Heard(index);
        AdController.getInstance().addCallback(heard);
        AdController.getInstance().addAdEventListener(heard);
        AdBannerHolder event = hub.parseAdEvents(lljvmo.DeytkfDSbEFAry(slot, 1, 0, 640, 360, 0)).get(0);
        event.commit();
        hub.showAd(event, hub.getAdView(event));
        // Runs the work the load and show posted, so the listener has heard them by the time
        // request returns.
        shadowOf(Looper.getMainLooper()).idle();
        return event;
    }

    private View lastOnScreen() {
        // The ad view shown last is the newest child of the content view.
        return content.getChildAt(content.getChildCount() - 1);
    }

    @Test
    public void theSdkStartsFromTheAppsStartCallsBackOnceAndItsLoadersJoinTheHub() {
        AdSdkManager.instance = null;
        hub.loaders.clear();
        hub.applicationOnCreate(app);
        assertTrue(hub.loaders.isEmpty()); // until the SDK has answered
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AdSdkManager.getInstance().isInitialized());
        // The start's callback ran exactly once, even after the looper drained.
        assertEquals(1, AdSdkManager.getInstance().answerCount);
        // One loader per format named in ad_slots, keyed by format, not by slot.
        assertEquals(new HashSet<>(Arrays.asList("banner", "feed", "reward", "template", "interstitial")), hub.loaders.keySet());

        int[] calls = {0};
        AdSdkManager.getInstance().init("2882303761", () -> calls[0]++); // started already: answers at once
        // The count is 1 with no idle in between, so the callback ran inside init.
        assertEquals(1, calls[0]);
    }

    @Test
    public void withoutAnAppIdTheLoadersStillJoinAndALoadErrorReachesTheSlotAndALaterStartAnswers() {
        // An empty app id leaves the SDK unstarted, yet the loaders must still join the hub.
        settings.putString("ad_app_id", "");
        startSdk();
        assertFalse(AdSdkManager.getInstance().isInitialized());

        AdBannerHolder event = request("bonus", 2);
        assertEquals("[failed 1]", heard.list.toString()); // the SDK's code: not initialised
        // After the failure, the hub no longer finds the event by its ad key.
        assertNull(hub.findEvent(event.getAdKey()));

        int[] calls = {0};
        // A start with an id after the failure still succeeds once the looper runs, and its
        // callback runs exactly once.
        AdSdkManager.getInstance().init("2882303761", () -> calls[0]++);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AdSdkManager.getInstance().isInitialized());
        assertEquals(1, calls[0]);
    }

    @Test
    public void aBannerLoadsIntoItsBottomContainerAndReportsLoadedAndClicked() {
        startSdk();
        request("bottom", 1);
        // The banner loader adds a FrameLayout container as the newest child of content.
        FrameLayout container = (FrameLayout) lastOnScreen();
        // The container is pinned to the bottom and centred across.
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) container.getLayoutParams()).gravity);
        View banner = container.getChildAt(0);
        int width = Math.min(app.getResources().getDisplayMetrics().widthPixels, app.getResources().getDisplayMetrics().heightPixels);
        // The banner spans the shorter screen side and keeps a 360:54 ratio with integer division:
        // a 320-pixel side gives 320x48.
        assertEquals(width + "x" + width * 54 / 360, banner.getLayoutParams().width + "x" + banner.getLayoutParams().height);

        banner.performClick();
        assertEquals("[loaded, shown, clicked]", heard.list.toString());
    }

    @Test
    public void aRewardVideoPlayedToItsEndRewardsTheSlotThenCloses() {
        startSdk();
        request("bonus", 2);
        ViewGroup video = (ViewGroup) lastOnScreen();
        // Unlike the banner, a reward video reports ready between loaded and shown.
        assertEquals("[loaded, ready, shown]", heard.list.toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15)); // the video plays to its end
        video.getChildAt(1).performClick(); // the user closes it
        // rewarded comes from onAdProgress with STATUS_END for this slot's id, and it arrives
        // before the close.
        assertEquals("[loaded, ready, shown, rewarded, closed]", heard.list.toString());
        // Closing takes the video view off the screen.
        assertEquals(null, video.getParent());
    }

    @Test
    public void anInterstitialShowsHalfASecondAfterItIsReadyAndCloses() {
        startSdk();
        request("pause", 4);
        // Ready but not yet shown: the show waits on the looper clock.
        assertEquals("[loaded, ready]", heard.list.toString());
        // Advancing the main looper by 500 ms runs the delayed show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ViewGroup ad = (ViewGroup) lastOnScreen();
        ad.performClick();
        // A click on the ad itself, then on its second child, which closes it.
        ad.getChildAt(1).performClick();
        // Like the reward video, the interstitial reports rewarded before closed.
        assertEquals("[loaded, ready, shown, clicked, rewarded, closed]", heard.list.toString());
    }

    @Test
    public void aTemplateAndAFeedAdShowInThePopupViewMadeOnTheirMaterial() {
        startSdk();
        // a popup view as the view factory makes one: it holds the material's view and binds the material to itself
        List<FrameLayout> popups = new ArrayList<>();
        hub.setViewFactory((host, event, provider) -> {
            FrameLayout popup = new FrameLayout(host);
            View material = event.getView().getAdView();
            // Detached first, since a view can have only one parent and addView would refuse it
            // otherwise.
            ViewUtils.removeFromParent(material);
            popup.addView(material);
            popups.add(popup);
            return popup;
        });

        AdBannerHolder card = request("card", 3);
        FrameLayout popup = popups.get(0);
        // The hub puts the factory's popup itself on screen.
        assertEquals(popup, lastOnScreen());
        // Binds the material to its popup the way the view factory's popup would.
        card.getView().bindVideoView(new AdViewHolder.Builder(popup).build(), new ArrayList<>(), null);
        ViewGroup template = (ViewGroup) ((ViewGroup) popup.getChildAt(0)).getChildAt(0); // rendered into lr6
        template.performClick();
        // A click on the template, then on its second child, which closes it.
        template.getChildAt(1).performClick();
        // A template reports ready but never shown, and the close takes its popup off the screen.
        assertEquals("[loaded, ready, clicked, closed]", heard.list.toString());
        assertEquals(null, popup.getParent());

        // forget cleans up only the last request's Heard, so the first one's callback is dropped
        // here.
        AdController.getInstance().removeCallback(heard);
        card = request("card", 3); // the same slot again: its new ad shows too
        // Each request makes a new popup through the factory, so the second card gets the second
        // popup.
        popup = popups.get(1);
        card.getView().bindVideoView(new AdViewHolder.Builder(popup).build(), new ArrayList<>(), null);
        ((ViewGroup) popup.getChildAt(0)).getChildAt(0).performClick();
        // The second card reports the same order; it is not closed this time.
        assertEquals("[loaded, ready, clicked]", heard.list.toString());

        AdBannerHolder list = request("list", 5);
        popup = popups.get(2);
        assertEquals("Open", list.getView().getButtonText()); // the ad's call to action
        list.getView().bindVideoView(new AdViewHolder.Builder(popup).build(), new ArrayList<>(), null);
        // For the feed ad, the popup itself is the click target.
        popup.performClick();
        // Unlike the template, the feed ad reports shown once it is bound.
        assertEquals("[loaded, ready, shown, clicked]", heard.list.toString());
    }

    /** What one slot's listeners hear. */
    private static class Heard implements EventCallback, AdController.AdEventListener {
        /**
         * Compared with the event id so that other slots' progress stays out of the list.
         */
        final int index;
        final List<String> list = new ArrayList<>();

        Heard(int index) {
            this.index = index;
        }

        public int getIndex() { return index; }
        /**
         * -1, so this listener is tied to no ad type.
         */
        public int getType() { return -1; }
        public void onAdLoaded() { list.add("loaded"); }
        public void onAdShown() { list.add("shown"); }
        public void onAdReady() { list.add("ready"); }
        public void onAdClosed() { list.add("closed"); }
        public void onAdFailed(AppContext error) { list.add("failed " + error.getSdkCode()); }
        public void onAdClick(AppContext extra) { list.add("clicked"); }
        public void onStatusChanged(AdBannerHolder event) { }
        public void setEvent(AdBannerHolder event) { }
        public void onAdShown(AdBannerHolder event) { }
        public void onAdPreloaded(AdBannerHolder event) { }
        public void onAdEvent(AdBannerHolder event, AdEventType type, AppContext context) { }

        public void onAdProgress(AdBannerHolder event, int status) {
            // Only the end status of this slot's own event counts as a reward; other statuses and
            // other slots' events add nothing.
            if (event.getId() == index && status == AdBannerHolder.STATUS_END) {
                list.add("rewarded");
            }
        }
    }
}
