/*
 * Stand-in for the mediation ad SDK's (com.xiaomi.ad.mediation) banner loader: a load answers on the main thread
 * with the config's count of banners (each shown in the config's banner container at the config's view size), or
 * with an error when the SDK is not initialised, the placement id is empty or no container is set.
 */
package com.xiaomi.ad.mediation.bannermimo;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.internal.StandIn;

import java.util.List;

public class MMAdBanner {
    public interface BannerAdListener {
        void onBannerAdLoaded(List<MMBannerAd> ads);

        void onBannerAdLoadError(MMAdError error);
    }

    private final String placementId;

    public MMAdBanner(Activity activity, String placementId) {
        this.placementId = placementId;
    }

    /** The stand-in keeps nothing for a loader's life. */
    public void onCreate() {
    }

    public void load(final MMAdConfig config, final BannerAdListener listener) {
        StandIn.answer(StandIn.checkLoad(placementId, config.bannerContainer, "no banner container"), config.adCount,
                () -> new MMBannerAd(config), listener::onBannerAdLoadError, listener::onBannerAdLoaded);
    }
}
