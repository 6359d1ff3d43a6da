/*
 * Stand-in for the mediation ad SDK's (com.xiaomi.ad.mediation) template ad: showAd renders a plain view (the
 * config's image size as its text) into the config's template container and reports it rendered and shown; the
 * user's click on it reports a click, its close mark takes it out and reports it dismissed. destroy takes it out.
 */
package com.xiaomi.ad.mediation.template;

import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.internal.StandIn;

public class MMTemplateAd {
    public interface TemplateAdInteractionListener {
        void onAdShow();

        void onAdClicked();

        void onAdDismissed();

        void onAdRenderFailed();

        void onAdLoaded();

        void onError(MMAdError error);
    }

    private final MMAdConfig config;
    private View view;

    MMTemplateAd(MMAdConfig config) {
        this.config = config;
    }

    public void showAd(final TemplateAdInteractionListener listener) {
        ViewGroup container = config.templateContainer;
        if (container == null) {
            listener.onAdRenderFailed();
            return;
        }
        if (view != null) {
            listener.onError(new MMAdError(StandIn.ERROR_NOT_SHOWN, "the ad is already shown"));
            return;
        }
        view = StandIn.adView(container.getContext(), StandIn.label("template", config.imageWidth, config.imageHeight),
                0, 0, listener::onAdClicked, () -> {
                    destroy();
                    listener.onAdDismissed();
                });
        container.addView(view);
        listener.onAdLoaded();
        listener.onAdShow();
    }

    public void destroy() {
        StandIn.remove(view);
    }
}
