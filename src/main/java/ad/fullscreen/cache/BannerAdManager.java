/*
 * Loads, shows and tears down banner ads through the mediation SDK, one per AdBannerHolder, keyed
 * by the holder's id. init records the screen's shorter side, which loadAd later uses to size the
 * banner, and scheduleLoad defers loadAd onto the main thread. loadAd builds a bottom-anchored
 * container in the host, starts the SDK load and records the banner and container in banners and
 * containerMap. A successful load hands the first ad to showAd, whose listener drives the holder's
 * lifecycle, while destroyAll, cacheAd and removeAd drop those map entries and detach containers.
 */
package ad.fullscreen.cache;

import android.app.Activity;
import android.util.SparseArray;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;

import java.util.List;

import app.ads.manager.ActivityHost;
import app.ads.manager.AdBannerHolder;
import app.common.system.android.storage.MainThread;
import app.common.system.android.storage.LogUtils;
import app.common.system.android.storage.IntPair;
import app.common.system.android.storage.DeviceInfo;
import app.display.check.api.util.DensityUtils;
import app.common.system.android.ui.ViewUtils;
import app.bootstrap.AppContextHolder;
import app.guard.strings.codec.core.StringDecoder;
import app.charge.decode.XorCipher;

public class BannerAdManager
{
    /**
     * Shorter of the screen's two dimensions, set by init; it stays 0 until init runs, and loadAd
     * passes it to DensityUtils.getBannerWidth.
     */
    public int screenMinSide;
    /**
     * Delay handed to MainThread.postDelayed2 by scheduleLoad; with the default of 0 the load is
     * posted with no added wait.
     */
    public int retryDelay = 0;

    /**
     * The configs arguments are ignored and the method always returns true; a size pair of 1080
     * and 2340 gives screenMinSide 1080 whichever order the two values arrive in.
     */
    public boolean init(String... configs)
    {
        IntPair size = DeviceInfo.getScreenSize(AppContextHolder.getInstance().getApplication());
        screenMinSide = size.getFirst();
        int secondSize = size.getSecond();
        if (screenMinSide > secondSize)
        {
            screenMinSide = secondSize;
        }
        return true;
    }

    /**
     * Hands the holder's lifecycle to the SDK callbacks: a click forwards to onClicked, dismissal
     * and render failure reset the holder, and render failure also reports the SDK code and
     * message.
     */
    public final void showAd(final AdBannerHolder holder, final MMBannerAd ad)
    {
        ad.show(new MMBannerAd.AdBannerActionListener() {
            @Override
            public void onAdClicked() {
                LogUtils.warn(StringDecoder.decrypt2(new byte[0], 132), XorCipher.decrypt(new byte[0], 234));
                holder.onClicked();
            }

            @Override
            public void onAdDismissed() {
                LogUtils.warn(StringDecoder.decrypt2(new byte[0], 220), XorCipher.decrypt(new byte[0], 235));
                holder.reset();
            }

            @Override
            public void onAdShow() {
                holder.onShowStart();
                // On show, each readyAds entry whose holder has the same id as the shown one is
                // passed to cacheAd; the map is cleared afterwards, so readyAds is empty once this
                // callback ends, whatever cacheAd stored.
                for (int i = 0; i < readyAds.size(); i++) {
                    int key = readyAds.keyAt(i);
                    AdBannerHolder insertHolder = readyAds.get(key);
                    if (insertHolder.getId() == holder.getId()) {
                        String slot = XorCipher.decrypt(new byte[0], 163) + key;
                        LogUtils.warn(StringDecoder.decrypt2(new byte[0], 86), slot);
                        cacheAd(insertHolder);
                    }
                }
                readyAds.clear();
                holder.onShowEnd();
            }

            @Override
            public void onAdRenderFail(int code, String msg) {
                LogUtils.info(StringDecoder.decrypt2(new byte[0], 150), StringDecoder.decrypt2(new byte[0], 254));
                holder.report(XorCipher.decrypt(new byte[0], 182), "", code + "", msg);
                holder.reset();
            }
        });
    }

    /**
     * All three maps are keyed by AdBannerHolder.getId(); putting a second entry under the same id
     * replaces the first, and the earlier banner or container is then no longer tracked here.
     */
    public SparseArray<MMAdBanner> banners = new SparseArray<>();
    public SparseArray<FrameLayout> containerMap = new SparseArray<>();
    public SparseArray<AdBannerHolder> readyAds = new SparseArray<>();

    public void loadAd(final AdBannerHolder holder, ActivityHost host) {
        Activity activity = host.getActivity();
        // Without an activity no container or SDK request is created; the holder gets a report
        // instead.
        if (activity == null) {
            LogUtils.info(XorCipher.decrypt(new byte[0], 118), XorCipher.decrypt(new byte[0], 44));
            holder.report(StringDecoder.decrypt2(new byte[0], 12), XorCipher.decrypt(new byte[0], 253), "", "");
            return;
        }
        LogUtils.warn(XorCipher.decrypt(new byte[0], 175), XorCipher.decrypt(new byte[0], 206));
        MMAdConfig adConfig = new MMAdConfig();
        final FrameLayout adContainer = new FrameLayout(activity);
        // The container spans the full width, wraps its height and is pinned to the bottom centre
        // of the host.
        FrameLayout.LayoutParams adContainerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        adContainerParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        adContainer.setLayoutParams(adContainerParams);

        host.addView(adContainer, XorCipher.decrypt(new byte[0], 19));

        adConfig.supportDeeplink = true;
        adConfig.imageWidth = 640;
        adConfig.imageHeight = 100;
        // For a width of 720, viewHeight becomes 720 * 54 / 360 = 108; multiplying first keeps the
        // integer division from truncating the ratio 54 / 360 to 0.
        int viewWidth = DensityUtils.getBannerWidth(activity, screenMinSide);
        adConfig.viewWidth = viewWidth;
        // banner height is 54/360 of its width
        adConfig.viewHeight = viewWidth * 54 / 360;

        adConfig.setBannerContainer(adContainer);
        adConfig.setBannerActivity(activity);

        MMAdBanner adBanner = new MMAdBanner(activity, holder.getPlacementId());
        // onCreate is invoked on the banner before load is started.
        adBanner.onCreate();
        adBanner.load(adConfig, new MMAdBanner.BannerAdListener() {
            @Override
            public void onBannerAdLoaded(List<MMBannerAd> bannerAds) {
                holder.onLoaded();
                int status = holder.getStatus();
                // The status is read after onLoaded has run; a holder no longer in STATE_LOADING
                // is reported and nothing is shown.
                if (status != AdBannerHolder.STATE_LOADING) {
                    holder.report(XorCipher.decrypt(new byte[0], 119), XorCipher.decrypt(new byte[0], 128), "", "");
                } else {
                    if (bannerAds == null || bannerAds.size() <= 0) {
                        LogUtils.info(StringDecoder.decrypt2(new byte[0], 33), StringDecoder.decrypt2(new byte[0], 117));
                        holder.report(StringDecoder.decrypt2(new byte[0], 253), XorCipher.decrypt(new byte[0], 11), "", "");
                    } else {
                        LogUtils.warn(XorCipher.decrypt(new byte[0], 172), XorCipher.decrypt(new byte[0], 101));
                        // Only the first returned ad is shown; any further ads in the list are not
                        // used.
                        MMBannerAd banner = bannerAds.get(0);
                        showAd(holder, banner);
                    }
                }
            }

            @Override
            public void onBannerAdLoadError(MMAdError error) {
                String errorLog = XorCipher.decrypt(new byte[0], 205) + error.errorCode;
                errorLog += XorCipher.decrypt(new byte[0], 118) + error.externalErrorCode;
                errorLog += XorCipher.decrypt(new byte[0], 179) + error.errorMessage;
                LogUtils.info(XorCipher.decrypt(new byte[0], 32), errorLog);
                holder.report(XorCipher.decrypt(new byte[0], 72), "", error.errorCode + "", StringDecoder.decrypt2(new byte[0], 146)
                        + error.externalErrorCode + StringDecoder.decrypt2(new byte[0], 118) + error.errorMessage);
            }
        });
        // The banner and container are recorded under the holder's id right after load is started,
        // so destroyAll and removeAd can find them later.
        banners.put(holder.getId(), adBanner);
        containerMap.put(holder.getId(), adContainer);
    }

    /**
     * Detaches every container that has a banner entry and empties banners; containers with no
     * banner entry, and readyAds, are left as they are.
     */
    public void destroyAll() {
        // iterate backwards so removals do not shift the entries still to visit
        for (int i = banners.size() - 1; i >= 0; i--) {
            int key = banners.keyAt(i);
            banners.remove(key);

            FrameLayout containers = containerMap.get(key);
            if (containers != null) {
                ViewUtils.removeFromParent(containers);
                containerMap.remove(key);
            }
        }
    }

    public void scheduleLoad(final AdBannerHolder holder, final ActivityHost host) {
        LogUtils.warn(XorCipher.decrypt(new byte[0], 198), XorCipher.decrypt(new byte[0], 2));
        // The host, not its activity, is captured, so the activity is looked up only when the
        // runnable fires.
        MainThread.postDelayed2(new Runnable() {
            @Override
            public void run() {
                loadAd(holder, host);
            }
        }, retryDelay);
    }

    public void recycle(AdBannerHolder holder) {
        holder.release();
    }

    /**
     * Tears down all tracked banners first, then stores the holder in readyAds and resets it; a
     * null holder only triggers the teardown.
     */
    public void cacheAd(AdBannerHolder holder) {
        destroyAll();
        if (holder != null) {
            MMAdBanner adBanner = banners.get(holder.getId());
            if (adBanner != null)
                banners.remove(holder.getId());
            readyAds.put(holder.getId(), holder);
            holder.reset();
        }
    }

    /**
     * Drops the id from all three maps and detaches its container; any exception, such as one from
     * a null holder, is swallowed, leaving the call a no-op.
     */
    public void removeAd(AdBannerHolder holder) {
        try {
            int id = holder.getId();
            banners.remove(id);
            FrameLayout containers = containerMap.get(id);
            if (containers != null) {
                ViewUtils.removeFromParent(containers);
                containerMap.remove(id);
            }
            readyAds.remove(id);
        } catch (Exception exception) {
        }
    }
}
