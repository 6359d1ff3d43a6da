/*
 * Connects the mediation SDK to the ad hub. init asks AdSdkManager to start with the key and
 * registers the five loaders only in its success callback, so until the SDK answers, the hub has
 * no loader for these types. Each loader splits its work into load, which hands the slot event to
 * that type's manager, and show, which the hub calls later with the host activity. Feed and
 * template ads share showView, which asks the hub for a view and fails the event when none comes
 * back.
 */
package ad.fullscreen.cache;

import android.content.Context;
import android.view.View;

import app.ads.manager.ActivityHost;
import app.ads.manager.AdBannerHolder;
import app.core.ad.sdk.AdManager;
import app.core.common.util.ads.provider.AdProvider;
import app.launch.GameEvent;

/**
 * The mediation ad SDK as the app's ad provider (Config.provider, set by the app's start): app.launch.AdManager.init
 * starts the SDK through AdSdkManager with the app id of the setting "ad_app_id". Once the SDK has answered, the
 * loaders serve the ad hub (app.core.ad.sdk.AdManager), one per ad type (the middle field of an "ad_slots" entry):
 * banner, feed, reward, template, interstitial.
 */
public class AdSdkProvider implements AdProvider {
    /**
     * These are the names each loader is registered under with the hub.
     */
    public static final String BANNER = "banner";
    public static final String FEED = "feed";
    public static final String REWARD = "reward";
    public static final String TEMPLATE = "template";
    public static final String INTERSTITIAL = "interstitial";

    /**
     * There is one manager per type, created with the provider and reused for every event of that
     * type.
     */
    public final BannerAdManager banner = new BannerAdManager();
    public final FeedAdLoader feed = new FeedAdLoader();
    public final RewardVideoLoader reward = new RewardVideoLoader();
    public final TemplateAdLoader template = new TemplateAdLoader();
    public final LogWriter interstitial = new LogWriter();

    /**
     * The context is not used; only the key goes to the SDK.
     */
    @Override
    public void init(Context context, String key) {
        AdSdkManager.getInstance().init(key, new AdSdkManager.SuccessCallback() {
            @Override
            public void onSuccess() {
                addLoaders();
            }
        });
    }

    public void addLoaders() {
        final AdManager hub = AdManager.getInstance();
        // The banner manager is initialised before its loader is registered, so no load can reach
        // it earlier.
        banner.init();
        hub.addLoader(BANNER, new AdManager.Loader() {
            public void load(AdBannerHolder event) {
                // A banner loads against whatever activity the hub reports on top at load time,
                // wrapped in a new host.
                banner.scheduleLoad(event, new ActivityHost(hub.getTopActivity()));
            }

            public void show(AdBannerHolder event, ActivityHost host) {
                // a banner shows as soon as it has loaded
            }
        });
        hub.addLoader(FEED, new AdManager.Loader() {
            public void load(AdBannerHolder event) {
                feed.load(event);
            }

            public void show(AdBannerHolder event, ActivityHost host) {
                showView(event);
            }
        });
        hub.addLoader(REWARD, new AdManager.Loader() {
            public void load(AdBannerHolder event) {
                reward.loadAd(event);
            }

            public void show(AdBannerHolder event, ActivityHost host) {
                reward.showAd(event, host);
            }
        });
        hub.addLoader(TEMPLATE, new AdManager.Loader() {
            public void load(AdBannerHolder event) {
                template.postLoad(event);
            }

            public void show(AdBannerHolder event, ActivityHost host) {
                showView(event);
            }
        });
        hub.addLoader(INTERSTITIAL, new AdManager.Loader() {
            public void load(AdBannerHolder event) {
                interstitial.loadAd(event);
            }

            public void show(AdBannerHolder event, ActivityHost host) {
                interstitial.showAd(event, host);
            }
        });
    }

    /** A feed or template ad shows in the view the hub's view factory makes on its material (the popup views). */
    static void showView(AdBannerHolder event) {
        // This is null when the hub makes no view for the event. The event is then failed with
        // code no_view and its ad key as the message, and failing also closes the event at the
        // hub.
        View view = AdManager.getInstance().getAdView(event);
        if (view == null) {
            event.onShowFailed("no_view", event.getAdKey(), "", "");
            return;
        }
        AdManager.getInstance().showAd(event, view);
    }

    /** The mediation SDK takes no such flag. */
    @Override
    public void apply(boolean adminRight, String key) {
    }

    /** The mediation SDK listens for no game events. */
    @Override
    public void addEvent(int code, GameEvent event) {
    }
}
