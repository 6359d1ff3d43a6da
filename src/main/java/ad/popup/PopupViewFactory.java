/*
 * Builds the on-screen view for a ready slot event. create looks up the kind for the event's name,
 * wraps the event's material in the matching view class, gives the view the activity provider and
 * starts its load on a new host for the activity before returning it to the hub. kindOf reads the
 * ad_views setting afresh on every call.
 */
package ad.popup;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.settings.ConfigStore;

import ad.core.sdk.ad.popup.FinishCallback;
import ad.gg.view.BaseAdView;
import ad.sdk.ui.ads.popup.FeedView;
import adsdk.core.ui.ad.popup.LogWriter;
import ads.video.VideoAdViewImpl;
import app.ads.manager.ActivityHost;
import app.ads.manager.AdBannerHolder;
import app.core.ad.sdk.AdActivityProvider;
import app.core.ad.sdk.AdManager;

/**
 * The hub's view factory: a ready event's material goes into the popup view its slot names in the setting ad_views
 * ("slot:kind,..."; kinds native, banner, feed, msg, popup; native for a slot not named), which lays it out, binds it
 * to its loader and shows it on the activity.
 */
public class PopupViewFactory implements AdManager.ViewFactory {

    @Override
    public View create(Activity activity, AdBannerHolder event, AdActivityProvider provider) {
        VideoAdViewImpl material = event.getView();
        BaseAdView view;
        // Any kind not listed here, including a misspelt one and the fallback native, gets
        // NativeAdView.
        switch (kindOf(event.getName())) {
            case "banner":
                view = new BannerAdView(activity, material);
                break;
            case "feed":
                view = new FeedView(activity, material);
                break;
            case "msg":
                view = new FinishCallback(activity, material);
                break;
            case "popup":
                view = new LogWriter(activity, material);
                break;
            default:
                view = new NativeAdView(activity, material);
        }
        // The provider is assigned before loadAd runs, so it is already in place during the load.
        view.provider = provider;
        view.loadAd(new ActivityHost(activity));
        return view;
    }

    public static String kindOf(String slot) {
        String views = ConfigStore.getValue("ad_views");
        if (!TextUtils.isEmpty(views)) {
            // For example, ad_views "intro:popup, end:msg" splits into "intro:popup" and "
            // end:msg". trim turns the second into "end:msg", so kindOf("end") returns msg.
            // Entries without exactly one colon are skipped, and the first match wins when a slot
            // is named twice.
            for (String entry : views.split(",")) {
                String[] parts = entry.trim().split(":");
                if (parts.length == 2 && parts[0].equals(slot)) {
                    return parts[1];
                }
            }
        }
        // This is also returned when the setting is null or empty.
        return "native";
    }
}
