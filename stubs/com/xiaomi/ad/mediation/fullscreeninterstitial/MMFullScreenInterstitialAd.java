/*
 * Stand-in for the mediation ad SDK's (com.xiaomi.ad.mediation) full-screen interstitial: showAd puts a plain
 * full-screen view over the activity's content and reports it shown; its video "plays" for StandIn.VIDEO_MILLIS on
 * the main thread's clock, then reports it complete. The user's click on it reports a click; its close mark closes
 * it (reporting it skipped when the video had not finished) and reports it closed. onDestroy takes it out.
 */
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.app.Activity;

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
    private final StandIn.FullScreen screen = new StandIn.FullScreen() {
        @Override
        protected void onShown() {
            listener.onAdShown(MMFullScreenInterstitialAd.this);
        }

        @Override
        protected void onClicked() {
            listener.onAdClicked(MMFullScreenInterstitialAd.this);
        }

        @Override
        protected void onFailed(String message) {
            listener.onAdRenderFail(MMFullScreenInterstitialAd.this, StandIn.ERROR_NOT_SHOWN, message);
        }

        @Override
        protected void onComplete() {
            listener.onAdVideoComplete(MMFullScreenInterstitialAd.this);
        }

        @Override
        protected void onSkipped() {
            listener.onAdVideoSkipped(MMFullScreenInterstitialAd.this);
        }

        @Override
        protected void onClosed() {
            listener.onAdClosed(MMFullScreenInterstitialAd.this);
        }
    };

    MMFullScreenInterstitialAd(MMAdConfig config) {
        this.config = config;
    }

    public void setInteractionListener(FullScreenInterstitialAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        String orientation = config.videoOrientation == MMAdConfig.Orientation.ORIENTATION_HORIZONTAL ? "landscape" : "portrait";
        screen.show(activity, StandIn.label("interstitial, " + orientation, config.viewWidth, config.viewHeight));
    }

    public void onDestroy() {
        screen.destroy();
    }
}
