/*
 * Stand-in for the mediation ad SDK's (com.xiaomi.ad.mediation) template ad loader: a load answers on the main
 * thread with the config's count of template ads (each rendered into the config's template container), or with an
 * error when the SDK is not initialised, the placement id is empty or no container is set.
 */
package com.xiaomi.ad.mediation.template;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.internal.StandIn;

import java.util.List;

public class MMAdTemplate {
    public interface TemplateAdListener {
        void onTemplateAdLoaded(List<MMTemplateAd> ads);

        void onTemplateAdLoadError(MMAdError error);
    }

    private final String placementId;

    public MMAdTemplate(Activity activity, String placementId) {
        this.placementId = placementId;
    }

    /** The stand-in keeps nothing for a loader's life. */
    public void onCreate() {
    }

    public void load(final MMAdConfig config, final TemplateAdListener listener) {
        StandIn.answer(StandIn.checkLoad(placementId, config.templateContainer, "no template container"),
                config.adCount, () -> new MMTemplateAd(config), listener::onTemplateAdLoadError,
                listener::onTemplateAdLoaded);
    }
}
