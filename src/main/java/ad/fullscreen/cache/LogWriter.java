/*
 * Loads, shows and releases full-screen interstitial video ads through the mediation SDK, keeping
 * each loaded ad in adMap under its holder's index. loadAd builds a config from the current
 * activity and the promo orientation, then stores the loaded ad and reports back to the holder.
 * showAd looks that ad up, attaches an interaction listener and starts playback 500 ms later.
 * Closing, a render failure and releaseAd each remove the entry and destroy the ad. The adShown
 * flag is shared by every holder on this instance and is reset at each showAd call.
 */
package ad.fullscreen.cache;

import android.app.Activity;
import android.util.SparseArray;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

import app.common.system.android.storage.MainThread;
import app.common.system.android.storage.LogUtils;
import app.ads.manager.AdBannerHolder;
import app.ads.manager.ActivityHost;
import app.ads.manager.ExecutorHelper;
import app.bootstrap.AppContextHolder;
import app.config.loader.PromoManager;
import app.charge.decode.StringDecoder;
import app.charge.decode.XorCipher;

/**
 * 小米/MIMO 插屏视频
 */
public class LogWriter {

    /**
     * Holds at most one loaded ad per holder index; a later load for the same index overwrites the
     * earlier entry.
     */
    public SparseArray<MMFullScreenInterstitialAd> adMap = new SparseArray<>();

    /**
     * Only onAdShown sets this to true, and onAdClosed reads it to decide whether the holder also
     * gets onAdFinished.
     */
    public boolean adShown = false;

    /**
     * Does nothing for a null holder. The ad is destroyed but its entry stays in adMap, unlike in
     * releaseAd, and the holder's scheduled task is cancelled by its key.
     */
    public void destroyAd(final AdBannerHolder holder) {

        if (holder != null) {

            holder.onAdClose();

            MMFullScreenInterstitialAd interstitialAd = adMap.get(holder.getIndex());

            if (interstitialAd != null) {

                interstitialAd.onDestroy();
            }

            ExecutorHelper.getInstance().cancel(holder.getTaskKey());
        }
    }

    /**
     * Removes the entry before destroying it. If no ad exists for the index, or the holder is
     * null, the resulting exception is caught and ignored, so a repeated call ends the same way.
     */
    public void releaseAd(final AdBannerHolder holder) {

        try {

            int index = holder.getIndex();

            MMFullScreenInterstitialAd interstitialAd = adMap.get(index);

            adMap.remove(index);

            interstitialAd.onDestroy();
        } catch (Exception e) {

        }
    }

    /**
     * The config needs an activity to insert into, so without a current activity the holder gets
     * onAdError and the SDK is never contacted.
     */
    public void loadAd(final AdBannerHolder holder) {

        LogUtils.warn(XorCipher.decrypt(new byte[]{}, 251), StringDecoder.decrypt2(new byte[]{}, 5) + holder.getIndex());

        Activity activity = AppContextHolder.getInstance().getCurrentActivity();

        if (activity == null) {

            LogUtils.info(StringDecoder.decrypt2(new byte[]{}, 123), StringDecoder.decrypt2(new byte[]{}, 11));

            holder.onAdError(XorCipher.decrypt(new byte[]{}, 11), StringDecoder.decrypt2(new byte[]{}, 115), "", "");

            return;
        }

        MMAdConfig config = new MMAdConfig();
        config.supportDeeplink = true;
        config.setInsertActivity(activity);

        // 方向为 0 时横屏，其余竖屏
        boolean isVertical = PromoManager.getInstance().getOrientation() != 0;

        // For example, orientation 1 gives a vertical 1080x1920 image and view, while orientation
        // 0 swaps both to 1920x1080.
        if (isVertical) {

            config.videoOrientation = MMAdConfig.Orientation.ORIENTATION_VERTICAL;
            config.imageHeight = 1920;
            config.imageWidth = 1080;
            config.viewWidth = 1080;
            config.viewHeight = 1920;
        } else {

            config.videoOrientation = MMAdConfig.Orientation.ORIENTATION_HORIZONTAL;
            config.imageHeight = 1080;
            config.imageWidth = 1920;
            config.viewWidth = 1920;
            config.viewHeight = 1080;
        }

        // The interstitial is built on the application context with the holder's placement id, and
        // onCreate must run before load.
        MMAdFullScreenInterstitial interstitial = new MMAdFullScreenInterstitial(AppContextHolder.getInstance().getApplication(), holder.getPlacementId());

        interstitial.onCreate();

        interstitial.load(config, new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {
            @Override
            public void onFullScreenInterstitialAdLoadError(MMAdError mmAdError) {
                LogUtils.warn(StringDecoder.decrypt2(new byte[]{}, 194), StringDecoder.decrypt2(new byte[]{}, 8) + mmAdError.errorCode + StringDecoder.decrypt2(new byte[]{}, 139) + mmAdError.toString() + StringDecoder.decrypt2(new byte[]{}, 77) + mmAdError.errorMessage);

                // Load failures go to onLoadError, not onAdError, with the SDK error code as a
                // string and a message joining the external code and the error text.
                holder.onLoadError(XorCipher.decrypt(new byte[]{}, 42), "", mmAdError.errorCode+"",XorCipher.decrypt(new byte[]{}, 92) + mmAdError.externalErrorCode + XorCipher.decrypt(new byte[]{}, 234) + mmAdError.errorMessage);
            }

            @Override
            public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd loadedAd) {
                LogUtils.warn(XorCipher.decrypt(new byte[]{}, 8), XorCipher.decrypt(new byte[]{}, 233) + holder.getIndex());

                // The ad is stored before the holder is notified, so a showAd started from
                // onAdLoaded or onLoadFinished already finds it.
                adMap.put(holder.getIndex(), loadedAd);

                holder.onAdLoaded();

                holder.onLoadFinished();
            }
        });
    }

    /**
     * The ad is looked up first, but a missing activity is reported before a missing ad, which is
     * handled in the else branch below.
     */
    public void showAd(final AdBannerHolder holder, ActivityHost activityHost) {

        LogUtils.warn(StringDecoder.decrypt2(new byte[]{}, 14), StringDecoder.decrypt2(new byte[]{}, 203) + holder.getIndex());

        MMFullScreenInterstitialAd interstitialAd = adMap.get(holder.getIndex());

        if (activityHost.getActivity() == null) {

            LogUtils.warn(StringDecoder.decrypt2(new byte[]{}, 163), XorCipher.decrypt(new byte[]{}, 118));

            holder.onAdError(StringDecoder.decrypt2(new byte[]{}, 25), StringDecoder.decrypt2(new byte[]{}, 34), "", "");

            return;
        }


        if (interstitialAd != null && activityHost.getActivity() != null) {

            // Cleared so that a shown flag left by an earlier show on this instance cannot trigger
            // onAdFinished for this one.
            this.adShown = false;

            interstitialAd.setInteractionListener(new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {
                @Override
                public void onAdShown(MMFullScreenInterstitialAd ad) {

                    LogUtils.warn(StringDecoder.decrypt2(new byte[]{}, 96), StringDecoder.decrypt2(new byte[]{}, 155) + holder.getIndex());

                    adShown = true;

                    holder.onAdShow();
                }

                @Override
                public void onAdClicked(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                    LogUtils.warn(XorCipher.decrypt(new byte[]{}, 189), StringDecoder.decrypt2(new byte[]{}, 36));

                    holder.onAdClick();
                }

                @Override
                public void onAdClosed(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                    LogUtils.warn(StringDecoder.decrypt2(new byte[]{}, 84), StringDecoder.decrypt2(new byte[]{}, 173));

                    // A close that arrives without onAdShown produces only onAdClose.
                    if (adShown) {

                        holder.onAdFinished();
                    }

                    holder.onAdClose();

                    // Removed before destroying so that a later showAd for this index reports an
                    // error instead of reusing a destroyed ad.
                    adMap.remove(holder.getIndex());

                    mmFullScreenInterstitialAd.onDestroy();
                }

                @Override
                public void onAdRenderFail(MMFullScreenInterstitialAd ad, int errorCode, String errorMessage) {
                    LogUtils.warn(XorCipher.decrypt(new byte[]{}, 237), XorCipher.decrypt(new byte[]{}, 156) + errorCode + XorCipher.decrypt(new byte[]{}, 96) + errorMessage);

                    // The render error is passed to the holder with its code as a string; the
                    // holder gets no onAdClose on this path.
                    holder.onAdError(StringDecoder.decrypt2(new byte[]{}, 106), "", errorCode+"", errorMessage);

                    adMap.remove(holder.getIndex());

                    ad.onDestroy();
                }

                @Override
                public void onAdVideoComplete(MMFullScreenInterstitialAd videoAd) {

                    LogUtils.warn(XorCipher.decrypt(new byte[]{}, 155), StringDecoder.decrypt2(new byte[]{}, 225));
                }

                @Override
                public void onAdVideoSkipped(MMFullScreenInterstitialAd videoAd) {

                    LogUtils.warn(StringDecoder.decrypt2(new byte[]{}, 58), XorCipher.decrypt(new byte[]{}, 81));
                }
            });

            // The activity is read again when the runnable runs, 500 ms later, not reused from the
            // check above.
            MainThread.postDelayed2(new Runnable() {
                @Override
                public void run() {

                    interstitialAd.showAd(activityHost.getActivity());
                }
            }, 500);

        } else {

            LogUtils.warn(XorCipher.decrypt(new byte[]{}, 84), StringDecoder.decrypt2(new byte[]{}, 65));

            holder.onAdError(StringDecoder.decrypt2(new byte[]{}, 249), XorCipher.decrypt(new byte[]{}, 246), "", "");
        }
    }

    /**
     * Returns true for any arguments, including none.
     */
    public boolean checkParams(String... params) {

        return true;
    }
}
