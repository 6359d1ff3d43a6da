/*
 * Stand-in for the mediation ad SDK's (com.xiaomi.ad.mediation) native feed loader: a load answers on the main
 * thread with the config's count of feed ads, or with an error when the SDK is not initialised or the placement id
 * is empty.
 */
package com.xiaomi.ad.mediation.feedad;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.internal.StandIn;

import java.util.List;

public class MMAdFeed {
    public interface FeedAdListener {
        void onFeedAdLoadError(MMAdError error);

        void onFeedAdLoaded(List<MMFeedAd> ads);
    }

    private final String placementId;

    public MMAdFeed(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void load(final MMAdConfig config, final FeedAdListener listener) {
        StandIn.answer(StandIn.checkLoad(placementId), config.adCount, () -> new MMFeedAd(config),
                listener::onFeedAdLoadError, listener::onFeedAdLoaded);
    }
}
