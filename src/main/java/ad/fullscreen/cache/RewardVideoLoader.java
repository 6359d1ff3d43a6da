/*
 * Loads, caches and shows rewarded video ads through the mediation SDK, and reports each lifecycle
 * event to an AdBannerHolder. loadAd builds an MMAdConfig sized for the current screen orientation
 * and, on success, stores the returned ad in adMap under the holder's position. showAd later looks
 * that ad up by the same position, attaches an interaction listener and plays it in the foreground
 * activity. The shared rewarded flag is reset at each show and set by the completion or reward
 * callbacks; closeAd reads it to choose between a reward and an error notification, then drops the
 * cached entry. loadAd must therefore succeed for a position before showAd can play anything
 * there.
 */
package ad.fullscreen.cache;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.charge.decode.StringDecoder;
import app.charge.decode.XorCipher;
import app.bootstrap.AppContextHolder;
import app.config.loader.PromoManager;
import app.common.system.android.storage.LogUtils;
import app.ads.manager.ActivityHost;
import app.ads.manager.AdBannerHolder;

/**
 * Desc:激励视频广告
 */
public class RewardVideoLoader {

    /**
     * Prefix put in front of every log message from this class; it is decoded once, when the
     * instance is built.
     */
    public String tag = StringDecoder.decrypt2(new byte[]{}, 146);
    /**
     * Shared by every show: cleared in showAd before playback and set by onAdVideoComplete or
     * onAdReward, so it only reflects the most recent ad shown from this instance.
     */
    public boolean rewarded;
    /**
     * Loaded ads keyed by holder position. A later load for the same position replaces the earlier
     * entry, and destroyAd leaves the key mapped to null rather than removing it.
     */
    public HashMap<Integer, MMRewardVideoAd> adMap = new HashMap<>();

    /**
     * Returns true for any arguments, including none; the node IDs are never examined.
     */
    public boolean isAvailable(String... nodeIds) {
        return true;
    }


    /**
     * Called from onAdClosed. A null holder makes it a no-op, so no notification fires and no
     * entry is removed.
     */
    public void closeAd(AdBannerHolder bannerHolder) {
        if (bannerHolder != null) {
            //奖励广告 播放完整的关闭广告时调用
            if (rewarded) {
                bannerHolder.notifyRewarded();
            } else {
                bannerHolder.notifyError(XorCipher.decrypt(new byte[]{}, 215), XorCipher.decrypt(new byte[]{}, 161), "", "");
            }

            String s = tag + XorCipher.decrypt(new byte[]{}, 158) + rewarded;
            LogUtils.warn(StringDecoder.decrypt2(new byte[]{}, 40), s);

            bannerHolder.notifyClosed();
            // Removing through the iterator avoids a ConcurrentModificationException, and the
            // Integer key is unboxed, so positions compare by value.
            if (adMap != null && adMap.size() > 0) {
                Iterator<Map.Entry<Integer, MMRewardVideoAd>> iterator = adMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<Integer, MMRewardVideoAd> next = iterator.next();
                    if (next.getKey() == bannerHolder.getPosition()) {
                        iterator.remove();
                    }
                }
            }
        }
    }

    /**
     * Destroys the cached ad for the holder's position and maps that position to null, so a later
     * showAd there takes the not-loaded branch. Any exception, including one from a null holder,
     * is swallowed.
     */
    public void destroyAd(AdBannerHolder bannerHolder) {
        try {
            int position = bannerHolder.getPosition();
            MMRewardVideoAd ad = adMap.get(position);
            if (ad != null) {
                adMap.put(position, null);
                ad.destroy();
            }
        } catch (Exception e) {
        }

    }


    public void loadAd(final AdBannerHolder bannerHolder) {
        // Loading needs a live activity; without one the holder gets an error and no SDK request
        // is made.
        Activity activity = AppContextHolder.getInstance().getActivity();
        if (activity == null) {
            String s = tag + StringDecoder.decrypt2(new byte[]{}, 20);
            LogUtils.info(XorCipher.decrypt(new byte[]{}, 217), s);
            bannerHolder.notifyError(StringDecoder.decrypt2(new byte[]{}, 61), StringDecoder.decrypt2(new byte[]{}, 9),
                    "", "");
            return;
        }

        // A new SDK object is built on each call, from the application context and the holder's ad
        // unit ID.
        MMAdRewardVideo mAdRewardVieo = new MMAdRewardVideo(activity.getApplication(), bannerHolder.getAdUnitId());
        String s = tag + StringDecoder.decrypt2(new byte[]{}, 101);
        LogUtils.warn(XorCipher.decrypt(new byte[]{}, 42), s);
        // The portrait sizes set here are overwritten by whichever orientation branch runs below.
        MMAdConfig mAdConfig = new MMAdConfig();
        mAdConfig.imageWidth = 1080;
        mAdConfig.imageHeight = 1920;
        mAdConfig.rewardCount = 5;
        mAdConfig.rewardName = XorCipher.decrypt(new byte[]{}, 227);
        mAdConfig.userId = XorCipher.decrypt(new byte[]{}, 114);
        //横屏
        boolean isLandscape = PromoManager.getInstance().getScreenOrientation() == 0;
        if (isLandscape) {
            mAdConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_HORIZONTAL;
            mAdConfig.imageHeight = 1080;
            mAdConfig.imageWidth = 1920;
            //横屏宽高
            mAdConfig.viewWidth = 1920;
            mAdConfig.viewHeight = 1080;
        } else {
            mAdConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_VERTICAL;
            mAdConfig.imageHeight = 1920;
            mAdConfig.imageWidth = 1080;
            //竖屏  宽高
            mAdConfig.viewWidth = 1080;
            mAdConfig.viewHeight = 1920;
        }

        // The activity captured at load time goes into the config, while showAd separately plays
        // in the foreground activity.
        mAdConfig.setRewardVideoActivity(activity);

        mAdRewardVieo.load(mAdConfig, new MMAdRewardVideo.RewardVideoAdListener() {
            @Override
            public void onRewardVideoAdLoadError(MMAdError error) {

                String s =tag + StringDecoder.decrypt2(new byte[]{}, 72)+error.errorCode+XorCipher.decrypt(new byte[]{}, 130)+error.externalErrorCode+XorCipher.decrypt(new byte[]{}, 78)+error.errorMessage;
                LogUtils.info(StringDecoder.decrypt2(new byte[]{}, 241), s);
                // Load failures go through notifyLoadError, with the SDK error code as a string
                // and the external code and message joined into the last argument. Nothing is
                // cached.
                bannerHolder.notifyLoadError(XorCipher.decrypt(new byte[]{}, 241),"",String.valueOf(error.errorCode),XorCipher.decrypt(new byte[]{}, 139)+error.externalErrorCode+StringDecoder.decrypt2(new byte[]{}, 65)+error.errorMessage);
            }

            @Override
            public void onRewardVideoAdLoaded(MMRewardVideoAd mmRewardVideoAd) {
                String s = tag + XorCipher.decrypt(new byte[]{}, 135);
                LogUtils.warn(StringDecoder.decrypt2(new byte[]{}, 167), s);
                // Caching comes before notifyLoaded and notifyReady, so a holder that shows as
                // soon as it is ready finds the ad in adMap.
                adMap.put(bannerHolder.getPosition(), mmRewardVideoAd);
                bannerHolder.notifyLoaded();
                bannerHolder.notifyReady();
            }
        });
    }


    public void showAd(final AdBannerHolder bannerHolder, ActivityHost item) {
        // The lookup key must match the position used when the ad loaded; a different position
        // finds nothing.
        MMRewardVideoAd rewardVideoAd = adMap.get(bannerHolder.getPosition());
        // Uses the foreground activity, which can differ from the activity used during loading.
        Activity activity = AppContextHolder.getInstance().getForegroundActivity();
        if (activity == null) {
            String s = tag + StringDecoder.decrypt2(new byte[]{}, 69);
            LogUtils.info(XorCipher.decrypt(new byte[]{}, 127), s);
            bannerHolder.notifyError(StringDecoder.decrypt2(new byte[]{}, 211), XorCipher.decrypt(new byte[]{}, 60), "", "");

            return;
        }
        if (rewardVideoAd != null) {
            // Reset before showing so that a reward from an earlier ad cannot carry over into this
            // close.
            rewarded = false;
            rewardVideoAd.setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
                @Override
                public void onAdShown(MMRewardVideoAd ad) {
                    String s = tag + XorCipher.decrypt(new byte[]{}, 214);
                    LogUtils.warn(StringDecoder.decrypt2(new byte[]{}, 183), s);

                    bannerHolder.notifyShown();
                }

                @Override
                public void onAdError(MMRewardVideoAd ad, MMAdError error) {
                    String s = tag + XorCipher.decrypt(new byte[]{}, 0) + error.errorCode + XorCipher.decrypt(new byte[]{}, 126) + error.externalErrorCode + XorCipher.decrypt(new byte[]{}, 119)
                            + error.errorMessage;
                    LogUtils.info(XorCipher.decrypt(new byte[]{}, 248), s);
                    bannerHolder.notifyError(StringDecoder.decrypt2(new byte[]{}, 64),"",String.valueOf(error.errorCode),XorCipher.decrypt(new byte[]{}, 2)+error.externalErrorCode+StringDecoder.decrypt2(new byte[]{}, 163)+error.errorMessage);
                }

                @Override
                public void onAdClosed(MMRewardVideoAd ad) {
                    String s = tag + XorCipher.decrypt(new byte[]{}, 36);
                    LogUtils.warn(StringDecoder.decrypt2(new byte[]{}, 251), s);
                    // closeAd drops the cached entry before the ad itself is destroyed.
                    closeAd(bannerHolder);
                    ad.destroy();
                }

                @Override
                public void onAdClicked(MMRewardVideoAd ad) {
                    String s = tag + XorCipher.decrypt(new byte[]{}, 103);
                    LogUtils.warn(StringDecoder.decrypt2(new byte[]{}, 184), s);
                    bannerHolder.notifyClicked();
                }

                @Override
                public void onAdVideoSkipped(MMRewardVideoAd ad) {
                    // A skip is only logged and leaves rewarded untouched, so unless a reward
                    // callback fired, the close reports an error.
                    String s = tag + XorCipher.decrypt(new byte[]{}, 25);
                    LogUtils.warn(StringDecoder.decrypt2(new byte[]{}, 120), s);
                }

                @Override
                public void onAdVideoComplete(MMRewardVideoAd ad) {
                    String s = tag + StringDecoder.decrypt2(new byte[]{}, 5);
                    LogUtils.warn(StringDecoder.decrypt2(new byte[]{}, 13), s);
                    rewarded = true;
                }

                @Override
                public void onAdReward(MMRewardVideoAd ad, MMAdReward reward) {
                    String s = tag + StringDecoder.decrypt2(new byte[]{}, 6);
                    LogUtils.warn(StringDecoder.decrypt2(new byte[]{}, 207), s);
                    rewarded = true;
                }
            });
            // The listener is attached first so that this playback's callbacks reach it.
            rewardVideoAd.showAd(activity);
        } else {
            String s = tag + XorCipher.decrypt(new byte[]{}, 239);
            LogUtils.info(XorCipher.decrypt(new byte[]{}, 62), s);
            // If no ad is cached for this position (never loaded, already closed, or destroyed),
            // the holder gets an error instead of playback.
            bannerHolder.notifyError(StringDecoder.decrypt2(new byte[]{}, 241),StringDecoder.decrypt2(new byte[]{}, 227),"","");
        }


    }
}
