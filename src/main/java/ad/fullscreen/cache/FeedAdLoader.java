/*
 * Loads one feed ad per banner holder through the SDK's MMAdFeed, copies its text, images, logo
 * and video view into a VideoAdViewImpl, and hands that wrapper back to the holder. Three
 * SparseArrays keyed by the holder's ad id hold per-ad state: loadedAds gets an entry only after a
 * usable load, destroyAd reads it to destroy the bound MMFeedAd, and removeAdViews clears all
 * three. loadAd must run first, because the bind listeners it installs are what call
 * registerAdView once the holder lays the view out. Load results, clicks, shows and errors go back
 * to the holder through its report methods.
 */
package ad.fullscreen.cache;

import static app.charge.decode.StringDecoder.decrypt;
import static app.charge.codec.text.decode.TextDecoder.decode;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jh.nxrs.mi.R;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdImage;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import java.util.ArrayList;
import java.util.List;

import app.ads.manager.AdBannerHolder;
import app.common.ads.manager.AdItem;
import app.core.ad.sdk.AdManager;
import ads.video.AdViewHolder;
import ads.video.VideoAdView;
import ads.video.VideoAdViewImpl;
import app.common.system.android.storage.DeviceInfo;
import app.common.system.android.storage.IntPair;
import app.common.system.android.storage.LogUtils;
import app.common.system.android.ui.ViewUtils;
import app.bootstrap.AppContextHolder;

public class FeedAdLoader {
    /**
     * Per-ad-id integers; within this class entries are only ever removed, in removeAdViews.
     */
    public SparseArray<Integer> mode = new SparseArray<>();
    /**
     * Ad id to the wrapper of a usable loaded ad; an entry exists from the end of onFeedAdLoaded
     * until destroyAd or removeAdViews drops it.
     */
    public SparseArray<VideoAdViewImpl> loadedAds = new SparseArray<>();
    /**
     * Ad id to the container view that removeAdViews detaches from its parent.
     */
    public SparseArray<FrameLayout> containers = new SparseArray<>();
    /**
     * Ad id last passed to registerAdView, starting at -2 so the first bind of any id registers;
     * it is one value for the whole loader, so binding A, then B, then A registers A again.
     */
    public int registeredAdId = -2;
    /**
     * Smaller of the two screen dimensions, set by initLimits and zero before it runs.
     */
    public int screenMinSide;

    /**
     * Same as calling loadAd directly.
     */
    public void load(AdBannerHolder adBannerHolder) {
        loadAd(adBannerHolder);
    }

    public void closeAd(AdBannerHolder adBannerHolder) {
        destroyAd(adBannerHolder);
    }

    /**
     * Has no effect in this loader.
     */
    public void onItemReady(AdBannerHolder adBannerHolder, AdItem adItem) {
    }

    /**
     * Clears the holder's id from all three maps and detaches its container; unlike destroyAd it
     * never calls destroy on the SDK ad. Any exception, such as from a null holder, is caught and
     * ignored.
     */
    public void removeAdViews(AdBannerHolder adBannerHolder) {
        try {
            int adId = adBannerHolder.getAdId();
            this.mode.remove(adId);
            this.loadedAds.remove(adId);
            FrameLayout frameLayout = this.containers.get(adId);
            // A container with no parent is left in the map.
            if (frameLayout != null && frameLayout.getParent() != null) {
                ViewUtils.removeFromParent(frameLayout);
                this.containers.remove(adId);
            }
        } catch (Exception unused) {
        }
    }

    /**
     * Destroys the SDK ad bound in loadAd and drops its entry, and is also installed as the
     * holder's close listener. A null holder or an unknown id only logs, so a second call for the
     * same id does nothing.
     */
    public void destroyAd(AdBannerHolder adBannerHolder) {
        LogUtils.warn(decrypt(new byte[]{}, 42), decrypt(new byte[]{}, 35));
        if (adBannerHolder != null) {
            VideoAdViewImpl videoAdViewImpl = this.loadedAds.get(adBannerHolder.getAdId());
            if (videoAdViewImpl != null) {
                // The cast holds because loadAd binds an MMFeedAd to every wrapper it stores.
                MMFeedAd mMFeedAd = (MMFeedAd) videoAdViewImpl.getBoundData();
                if (mMFeedAd != null) {
                    mMFeedAd.destroy();
                }
                this.loadedAds.remove(adBannerHolder.getAdId());
            }
        }
    }

    /**
     * The arguments are ignored and the result is always true. Example: a 1080 by 2340 screen
     * gives screenMinSide 1080.
     */
    public boolean initLimits(String... strArr) {
        IntPair screenSize = DeviceInfo.getScreenSize(AppContextHolder.getInstance().getApplication());
        this.screenMinSide = screenSize.getFirst();
        int second = screenSize.getSecond();
        int i = this.screenMinSide;
        if (i > second) {
            this.screenMinSide = second;
        }
        int i2 = this.screenMinSide;
        // the scaled size is computed but not used
        int i3 = i2 > second ? (second * 9) / 10 : (i2 * 9) / 10;
        return true;
    }

    /**
     * Matches the ad type by hashCode first and then equals, so a different string with the same
     * hash does not match. An unmatched type leaves c at 65535 and loads nothing; a null type
     * throws from hashCode.
     */
    public void handleAdType(AdBannerHolder adBannerHolder) {
        String adType = adBannerHolder.getAdType();
        char c = 65535;
        switch (adType.hashCode()) {
            case -2143881299:
                if (adType.equals(decrypt(new byte[]{}, 80))) {
                    c = 1;
                    break;
                }
                break;
            case -1733298371:
                if (adType.equals(decrypt(new byte[]{}, 239))) {
                    c = 3;
                    break;
                }
                break;
            case -1643404568:
                if (adType.equals(decode(new byte[]{}, 228))) {
                    c = 0;
                    break;
                }
                break;
            case 108417:
                if (adType.equals(decode(new byte[]{}, 203))) {
                    c = 2;
                    break;
                }
                break;
        }
        // every recognised ad type is loaded the same way
        if (c == 0 || c == 1 || c == 2 || c == 3) {
            loadAd(adBannerHolder);
        }
    }

    /**
     * Needs a current activity; without one it reports an error and returns without calling the
     * SDK. The result arrives later through the listener below.
     */
    public void loadAd(final AdBannerHolder adBannerHolder) {
        final Activity currentActivity = AppContextHolder.getInstance().getCurrentActivity();
        if (currentActivity == null) {
            LogUtils.info(decode(new byte[]{}, 235), decrypt(new byte[]{}, 43));
            adBannerHolder.reportError(decode(new byte[]{}, 130), decode(new byte[]{}, 78), "", "");
            return;
        }
        MMAdFeed mMAdFeed = new MMAdFeed(currentActivity, adBannerHolder.getAdUnitId());
        MMAdConfig mMAdConfig = new MMAdConfig();
        // Only one ad is requested because only the first list element is ever used.
        mMAdConfig.adCount = 1;
        mMAdConfig.setFeedActivity(currentActivity);
        mMAdFeed.load(mMAdConfig, new MMAdFeed.FeedAdListener() {
            @Override
            public void onFeedAdLoadError(MMAdError mMAdError) {
                // Builds a log line from the error code, external code and message.
                String str = decrypt(new byte[]{}, 147) + mMAdError.errorCode + decode(new byte[]{}, 244) + mMAdError.externalErrorCode + decode(new byte[]{}, 10) + mMAdError.errorMessage;
                LogUtils.info(decode(new byte[]{}, 235), str);
                adBannerHolder.reportLoadFailure(decode(new byte[]{}, 215), "", mMAdError.errorCode + decode(new byte[]{}, 231) + mMAdError.externalErrorCode, decrypt(new byte[]{}, 112) + mMAdError.errorMessage);
            }

            @Override
            public void onFeedAdLoaded(List<MMFeedAd> list) {
                // onLoaded runs before the list is checked, so the holder hears of a response even
                // when it turns out empty.
                adBannerHolder.onLoaded();
                // A null list, an empty list or a null first element all count as no ad.
                if (list == null || list.size() <= 0 || list.get(0) == null) {
                    LogUtils.warn(decode(new byte[]{}, 91), decode(new byte[]{}, 193));
                    adBannerHolder.reportNoAd("", decrypt(new byte[]{}, 251));
                    return;
                }
                final MMFeedAd mMFeedAd = list.get(0);
                final VideoAdViewImpl videoAdViewImpl = new VideoAdViewImpl(AppContextHolder.getInstance().getApplication(), adBannerHolder);
                videoAdViewImpl.setBoundData(mMFeedAd);
                if (mMFeedAd.getAdLogo() != null) {
                    videoAdViewImpl.setLogoBitmap(mMFeedAd.getAdLogo());
                } else {
                    // Without an SDK logo the app's own logo resource is used; the cast expects it
                    // to decode as a bitmap drawable.
                    videoAdViewImpl.setLogoBitmap(((BitmapDrawable) currentActivity.getResources().getDrawable(R.drawable.mi_adlogo)).getBitmap());
                }
                String cTAText = mMFeedAd.getCTAText();
                LogUtils.warn(decrypt(new byte[]{}, 53), decode(new byte[]{}, 238) + cTAText + decode(new byte[]{}, 245) + mMFeedAd.getBrand());
                videoAdViewImpl.setButtonText(mMFeedAd.getCTAText());
                videoAdViewImpl.setTitle(mMFeedAd.getTitle());
                videoAdViewImpl.setDescription(mMFeedAd.getDescription());
                // An empty description falls back to the title.
                if (TextUtils.isEmpty(videoAdViewImpl.getDescription())) {
                    videoAdViewImpl.setDescription(mMFeedAd.getTitle());
                }
                // The icon URL is stored as the ad link, which later counts as usable content in
                // the check after getVideoView.
                videoAdViewImpl.setAdLink(mMFeedAd.getIcon().getUrl());
                videoAdViewImpl.setSubtitle(decode(new byte[]{}, 134));
                List<String> arrayList = new ArrayList<>();
                // Every image URL is added to the wrapper as a tag.
                for (MMAdImage mMAdImage2 : mMFeedAd.getImageList()) {
                    arrayList.add(mMAdImage2.getUrl());
                }
                videoAdViewImpl.addTags(arrayList);
                // Closing the holder destroys the SDK ad through destroyAd.
                adBannerHolder.setOnCloseListener(new AdBannerHolder.OnCloseListener() {
                    @Override
                    public void onClose() {
                        FeedAdLoader.this.destroyAd(adBannerHolder);
                    }
                });
                // Fires when the ad is bound into a list item; the registeredAdId check is shared
                // with the container path below, so whichever fires first for this id registers.
                videoAdViewImpl.setItemListener(new VideoAdView.ItemListener() {
                    @Override
                    public void onItemBound(AdViewHolder adViewHolder, List<View> list, FrameLayout.LayoutParams layoutParams) {
                        if (FeedAdLoader.this.registeredAdId != adBannerHolder.getAdId()) {
                            FeedAdLoader.this.registeredAdId = adBannerHolder.getAdId();
                            FeedAdLoader.this.registerAdView(currentActivity, adBannerHolder, videoAdViewImpl, (ViewGroup) adViewHolder.getView(), list, layoutParams);
                        }
                    }
                });
                // Container path of the same registration, guarded by the same registeredAdId
                // check.
                videoAdViewImpl.setContainerListener(new VideoAdView.ContainerListener() {
                    @Override
                    public void onContainerBound(ViewGroup viewGroup, List<View> list, FrameLayout.LayoutParams layoutParams) {
                        if (FeedAdLoader.this.registeredAdId != adBannerHolder.getAdId()) {
                            FeedAdLoader.this.registeredAdId = adBannerHolder.getAdId();
                            FeedAdLoader.this.registerAdView(currentActivity, adBannerHolder, videoAdViewImpl, viewGroup, list, layoutParams);
                        }
                    }
                });
                // A video view is preferred; without one, the ad is kept only if it has a cover
                // bitmap, container tags or an ad link, and otherwise it is reported as a load
                // failure and never stored in loadedAds.
                View videoView = mMFeedAd.getVideoView(currentActivity);
                if (videoView != null) {
                    videoAdViewImpl.setAdView(videoView);
                } else if (videoAdViewImpl.getCoverBitmap() == null && videoAdViewImpl.getContainerListenerTags().size() == 0 && TextUtils.isEmpty(videoAdViewImpl.getAdLink())) {
                    LogUtils.warn(decode(new byte[]{}, 30), decrypt(new byte[]{}, 49));
                    adBannerHolder.reportLoadFailure(decrypt(new byte[]{}, 233), decrypt(new byte[]{}, 57), decode(new byte[]{}, 242), decode(new byte[]{}, 42));
                    return;
                }
                // Stored before the holder gets the wrapper, so destroyAd can find it once the
                // holder closes.
                FeedAdLoader.this.loadedAds.put(adBannerHolder.getAdId(), videoAdViewImpl);
                adBannerHolder.onAdLoaded(videoAdViewImpl);
            }
        });
    }

    /**
     * Registers the ad's view group with the SDK, passing it in two positions and as the only
     * element of a new list, together with the caller's views and layout params. Click and show
     * events become holder reports, and video events go to the wrapper's video listener.
     */
    public final void registerAdView(final Activity activity, final AdBannerHolder adBannerHolder, final VideoAdViewImpl videoAdViewImpl, ViewGroup viewGroup, List<View> list, FrameLayout.LayoutParams layoutParams) {
        LogUtils.info(decrypt(new byte[]{}, 197), decrypt(new byte[]{}, 133));
        List<View> arrayList = new ArrayList<>();
        arrayList.add(viewGroup);
        ((MMFeedAd) videoAdViewImpl.getBoundData()).registerView(activity, viewGroup, viewGroup, arrayList, list, layoutParams, new MMFeedAd.FeedAdInteractionListener() {
            @Override
            public void onAdClicked(MMFeedAd mMFeedAd) {
                adBannerHolder.reportClick();
                LogUtils.warn(decrypt(new byte[]{}, 159), decrypt(new byte[]{}, 82));
            }

            @Override
            public void onAdShown(MMFeedAd mMFeedAd) {
                adBannerHolder.reportShow();
                LogUtils.warn(decode(new byte[]{}, 197), decrypt(new byte[]{}, 162));
            }

            @Override
            public void onAdError(MMFeedAd mMFeedAd, MMAdError mMAdError) {
                String str = decode(new byte[]{}, 87) + mMAdError.errorCode + decrypt(new byte[]{}, 208) + mMAdError.externalErrorCode + decrypt(new byte[]{}, 43) + mMAdError.errorMessage;
                LogUtils.warn(decode(new byte[]{}, 28), str);
                adBannerHolder.reportError(decode(new byte[]{}, 254), "", String.valueOf(mMAdError.errorCode), decode(new byte[]{}, 212) + mMAdError.externalErrorCode + decrypt(new byte[]{}, 228) + mMAdError.errorMessage);
                // After a render error the ad is also removed from AdManager under the holder's
                // key.
                AdManager.getInstance().removeAd(adBannerHolder.getAdKey());
            }
        }, new MMFeedAd.FeedAdVideoListener() {
            @Override
            public void onProgressUpdate(long j, long j2) {
            }

            @Override
            public void onVideoCompleted() {
                // Each video callback checks for a listener first, since the wrapper may have none
                // set.
                if (videoAdViewImpl.getVideoListener() != null) {
                    videoAdViewImpl.getVideoListener().onVideoAdComplete();
                }
            }

            @Override
            public void onVideoError(MMAdError mMAdError) {
                if (videoAdViewImpl.getVideoListener() != null) {
                    videoAdViewImpl.getVideoListener().onVideoError(mMAdError.errorCode, decrypt(new byte[0], 20) + mMAdError.errorMessage);
                }
            }

            @Override
            public void onVideoLoaded(int i) {
                if (videoAdViewImpl.getVideoListener() != null) {
                    videoAdViewImpl.getVideoListener().onVideoLoad();
                }
            }

            @Override
            public void onVideoPause() {
                if (videoAdViewImpl.getVideoListener() != null) {
                    videoAdViewImpl.getVideoListener().onVideoAdPaused();
                }
            }

            @Override
            public void onVideoResume() {
                if (videoAdViewImpl.getVideoListener() != null) {
                    videoAdViewImpl.getVideoListener().onVideoAdContinuePlay();
                }
            }

            @Override
            public void onVideoStart() {
                if (videoAdViewImpl.getVideoListener() != null) {
                    videoAdViewImpl.getVideoListener().onVideoAdStartPlay();
                }
            }
        });
    }
}
