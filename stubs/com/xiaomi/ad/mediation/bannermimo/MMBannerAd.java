/*
 * Stand-in for the mediation ad SDK's (com.xiaomi.ad.mediation) banner: show puts a plain view of the config's
 * view size into the config's banner container (in place of what it held) and reports it shown; the user's click on
 * it reports a click, its close mark takes it out and reports it dismissed.
 */
package com.xiaomi.ad.mediation.bannermimo;

import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.internal.StandIn;

public class MMBannerAd {
    public interface AdBannerActionListener {
        void onAdClicked();

        void onAdDismissed();

        void onAdShow();

        void onAdRenderFail(int code, String msg);
    }

    private final MMAdConfig config;

    MMBannerAd(MMAdConfig config) {
        this.config = config;
    }

    public void show(final AdBannerActionListener listener) {
        ViewGroup container = config.bannerContainer;
        if (container == null) {
            listener.onAdRenderFail(StandIn.ERROR_NO_CONTAINER, "no banner container");
            return;
        }
        final View[] shown = new View[1];
        shown[0] = StandIn.adView(container.getContext(), StandIn.label("banner", config.viewWidth, config.viewHeight),
                config.viewWidth, config.viewHeight, listener::onAdClicked, () -> {
                    StandIn.remove(shown[0]);
                    listener.onAdDismissed();
                });
        container.removeAllViews();
        container.addView(shown[0]);
        listener.onAdShow();
    }
}
