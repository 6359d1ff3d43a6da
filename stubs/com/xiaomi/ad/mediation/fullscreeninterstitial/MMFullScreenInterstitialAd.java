/*
 * Stand-in for the mediation ad SDK's (com.xiaomi.ad.mediation) full-screen interstitial: showAd puts a plain
 * full-screen view over the activity's content and reports it shown; its video "plays" for StandIn.VIDEO_MILLIS on
 * the main thread's clock, then reports it complete. The user's click on it reports a click; its close mark closes
 * it (reporting it skipped when the video had not finished) and reports it closed. onDestroy takes it out.
 */
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.app.Activity;
import android.view.View;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.internal.StandIn;

public class MMFullScreenInterstitialAd {
    public interface FullScreenInterstitialAdInteractionListener {
        void onAdShown(MMFullScreenInterstitialAd ad);

        void onAdClicked(MMFullScreenInterstitialAd ad);

        void onAdClosed(MMFullScreenInterstitialAd ad);

        void onAdRenderFail(MMFullScreenInterstitialAd ad, int code, String msg);

        void onAdVideoComplete(MMFullScreenInterstitialAd ad);

        void onAdVideoSkipped(MMFullScreenInterstitialAd ad);
    }

    private final MMAdConfig config;
    private FullScreenInterstitialAdInteractionListener listener;
    private View view;
    private boolean completed;
    private final Runnable complete = new Runnable() {
        @Override
        public void run() {
            completed = true;
            listener.onAdVideoComplete(MMFullScreenInterstitialAd.this);
        }
    };

    MMFullScreenInterstitialAd(MMAdConfig config) {
        this.config = config;
    }

    public void setInteractionListener(FullScreenInterstitialAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        if (view != null) {
            listener.onAdRenderFail(this, StandIn.ERROR_NOT_SHOWN, "the ad is already shown");
            return;
        }
        String orientation = config.videoOrientation == MMAdConfig.Orientation.ORIENTATION_HORIZONTAL ? "landscape" : "portrait";
        String text = StandIn.label("interstitial, " + orientation, config.viewWidth, config.viewHeight);
        view = activity == null ? null : StandIn.adView(activity, text, 0, 0, () -> listener.onAdClicked(this), this::close);
        if (!StandIn.addOver(activity, view)) {
            view = null;
            listener.onAdRenderFail(this, StandIn.ERROR_NOT_SHOWN, "no activity to show in");
            return;
        }
        listener.onAdShown(this);
        StandIn.postDelayed(complete, StandIn.VIDEO_MILLIS);
    }

    private void close() {
        StandIn.cancel(complete);
        if (!completed) {
            listener.onAdVideoSkipped(this);
        }
        StandIn.remove(view);
        listener.onAdClosed(this);
    }

    public void onDestroy() {
        StandIn.cancel(complete);
        StandIn.remove(view);
    }
}
