/*
 * Stand-in for the mediation ad SDK's (com.xiaomi.ad.mediation) reward video: showAd puts a plain full-screen view
 * over the activity's content and reports it shown; the video "plays" for StandIn.VIDEO_MILLIS on the main thread's
 * clock, then reports it complete and the reward. The user's click on it reports a click; its close mark closes it
 * (reporting it skipped when the video had not finished) and reports it closed.
 */
package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;
import android.view.View;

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
    private View view;
    private boolean completed;
    private final Runnable complete = new Runnable() {
        @Override
        public void run() {
            completed = true;
            listener.onAdVideoComplete(MMRewardVideoAd.this);
            listener.onAdReward(MMRewardVideoAd.this, new MMAdReward());
        }
    };

    MMRewardVideoAd(MMAdConfig config) {
        this.config = config;
    }

    public void setInteractionListener(RewardVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        if (view != null) {
            listener.onAdError(this, new MMAdError(StandIn.ERROR_NOT_SHOWN, "the ad is already shown"));
            return;
        }
        String orientation = config.videoOrientation == MMAdConfig.Orientation.ORIENTATION_HORIZONTAL ? "landscape" : "portrait";
        String text = StandIn.label("reward video, " + orientation, config.viewWidth, config.viewHeight)
                + "\nReward: " + config.rewardCount + " " + config.rewardName;
        view = activity == null ? null : StandIn.adView(activity, text, 0, 0, () -> listener.onAdClicked(this), this::close);
        if (!StandIn.addOver(activity, view)) {
            view = null;
            listener.onAdError(this, new MMAdError(StandIn.ERROR_NOT_SHOWN, "no activity to show in"));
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

    public void destroy() {
        StandIn.cancel(complete);
        StandIn.remove(view);
    }
}
