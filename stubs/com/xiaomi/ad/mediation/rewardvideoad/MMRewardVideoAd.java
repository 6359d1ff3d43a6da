/*
 * Stand-in for the mediation ad SDK's (com.xiaomi.ad.mediation) reward video: showAd puts a plain full-screen view
 * over the activity's content and reports it shown; the video "plays" for StandIn.VIDEO_MILLIS on the main thread's
 * clock, then reports it complete and the reward. The user's click on it reports a click; its close mark closes it
 * (reporting it skipped when the video had not finished) and reports it closed.
 */
package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.internal.StandIn;

public class MMRewardVideoAd {
    public interface RewardVideoAdInteractionListener {
        void onAdShown(MMRewardVideoAd ad);

        void onAdError(MMRewardVideoAd ad, MMAdError error);

        void onAdClosed(MMRewardVideoAd ad);

        void onAdClicked(MMRewardVideoAd ad);

        void onAdVideoSkipped(MMRewardVideoAd ad);

        void onAdVideoComplete(MMRewardVideoAd ad);

        void onAdReward(MMRewardVideoAd ad, MMAdReward reward);
    }

    private final MMAdConfig config;
    private RewardVideoAdInteractionListener listener;
    private final StandIn.FullScreen screen = new StandIn.FullScreen() {
        @Override
        protected void onShown() {
            listener.onAdShown(MMRewardVideoAd.this);
        }

        @Override
        protected void onClicked() {
            listener.onAdClicked(MMRewardVideoAd.this);
        }

        @Override
        protected void onFailed(String message) {
            listener.onAdError(MMRewardVideoAd.this, new MMAdError(StandIn.ERROR_NOT_SHOWN, message));
        }

        @Override
        protected void onComplete() {
            listener.onAdVideoComplete(MMRewardVideoAd.this);
            listener.onAdReward(MMRewardVideoAd.this, new MMAdReward());
        }

        @Override
        protected void onSkipped() {
            listener.onAdVideoSkipped(MMRewardVideoAd.this);
        }

        @Override
        protected void onClosed() {
            listener.onAdClosed(MMRewardVideoAd.this);
        }
    };

    MMRewardVideoAd(MMAdConfig config) {
        this.config = config;
    }

    public void setInteractionListener(RewardVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        String orientation = config.videoOrientation == MMAdConfig.Orientation.ORIENTATION_HORIZONTAL ? "landscape" : "portrait";
        screen.show(activity, StandIn.label("reward video, " + orientation, config.viewWidth, config.viewHeight)
                + "\nReward: " + config.rewardCount + " " + config.rewardName);
    }

    public void destroy() {
        screen.destroy();
    }
}
