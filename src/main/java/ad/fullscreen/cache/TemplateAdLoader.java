/*
 * Loads one Xiaomi mediation template ad per slot, keyed by the AdBannerHolder's position, and
 * shows it once the host binds its view. postLoad moves to the main thread and calls loadAd, which
 * inflates a container. loadTemplateAd then requests the ad. On success the ad is wrapped in a
 * VideoAdViewImpl, stored in holders and handed to the holder through onAdReady. The item listener
 * set by requestAd waits for the binding, then calls prepareAd and showTemplateAd. The holders and
 * containers maps and lastPosition are the state these steps share.
 */
package ad.fullscreen.cache;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jh.nxrs.mi.R;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.template.MMAdTemplate;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import java.util.List;

import app.common.system.android.storage.LogUtils;
import app.common.system.android.storage.MainThreadRunner;
import app.common.system.android.ui.ViewUtils;
import app.bootstrap.AppContextHolder;
import app.ads.manager.AdBannerHolder;
import app.core.ad.sdk.AdManager;
import app.ads.core.manager.AdSlotInfo;
import ads.video.AdViewHolder;
import ads.video.VideoAdView;
import ads.video.VideoAdViewImpl;
import app.charge.decode.StringDecoder;
import app.charge.decode.XorCipher;

public class TemplateAdLoader {
    public Activity activity;

    /**
     * Loaded materials waiting to be shown, keyed by slot position; showTemplateAd takes the entry
     * out, so each loaded material is shown at most once.
     */
    public SparseArray<VideoAdViewImpl> holders = new SparseArray<>();
    /**
     * Bound ad views keyed by slot position: added on binding, dropped by removeContainer,
     * removeHolder and the destroy callback.
     */
    public SparseArray<ViewGroup> containers = new SparseArray<>();

    /**
     * Ignores its arguments and returns true.
     */
    public boolean isEnabled(String... tagString) {
        return true;
    }

    /**
     * True only when the style contains the string from StringDecoder.decrypt2 with key 209 and
     * the current activity is in landscape; it reads getCurrentActivity() without a null check, so
     * it needs a live activity.
     */
    public final boolean isLandscapeOnly(AdBannerHolder mode) {
        String style = mode.getStyle();
        int orientation = AppContextHolder.getInstance().getCurrentActivity().getResources().getConfiguration().orientation;
        return style.contains(StringDecoder.decrypt2(new byte[]{}, 209))
                && orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public void hideAd(AdBannerHolder mode) {
        removeContainer(mode);
    }

    /**
     * Detaches the stored view before dropping the map entry, because once the entry is removed
     * the view can no longer be looked up here.
     */
    public final void removeContainer(AdBannerHolder mode) {
        LogUtils.warn(StringDecoder.decrypt2(new byte[]{}, 221), StringDecoder.decrypt2(new byte[]{}, 207));
        if (mode != null) {
            ViewUtils.removeFromParent(containers.get(mode.getPosition()));
            containers.remove(mode.getPosition());
        }
    }

    public void updateSlot(AdBannerHolder mode, AdSlotInfo slotInfo) {

    }


    /**
     * Example: if lastPosition is 3 and a fresh material arrives for position 3, it is reset to
     * -2, so the next binding at 3 passes the check in onItemBound; without it a second ad in the
     * same slot would never be shown.
     */
    public final void requestAd(final AdBannerHolder mode, VideoAdViewImpl material) {
        if (lastPosition == mode.getPosition()) {
            lastPosition = -2; // a new ad for the slot: its binding shows it
        }
        material.setItemListener(new VideoAdView.ItemListener() {
            @Override
            public void onItemBound(AdViewHolder viewHolder, List<View> clickableViews, FrameLayout.LayoutParams layoutParams) {
                LogUtils.warn(XorCipher.decrypt(new byte[]{}, 70), StringDecoder.decrypt2(new byte[]{}, 174));
                // Repeated bindings for the position already shown are ignored, so showAd runs
                // once per request.
                if (lastPosition != mode.getPosition()) {
                    // The container is resized before the ad is shown, and lastPosition is set
                    // before the view is recorded and shown.
                    prepareAd(mode);
                    lastPosition = mode.getPosition();
                    ViewGroup container = (ViewGroup) viewHolder.getView();
                    containers.put(mode.getPosition(), container);
                    showTemplateAd(mode, container);
                }

            }
        });
    }

    public final void prepareAd(AdBannerHolder mode) {
        String key = mode.getContainerKey();
        // Let the container fill its parent, except for the excluded key or landscape-only slots
        if (!XorCipher.decrypt(new byte[]{}, 137).equals(key) && !isLandscapeOnly(mode)) {
            // Assumes AdManager holds a container for this key whose layout params are
            // FrameLayout.LayoutParams; otherwise the cast or the null layout fails.
            FrameLayout layout = AdManager.getInstance().getContainer(key);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) layout.getLayoutParams();
            layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
            layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
            layout.setLayoutParams(layoutParams);
        }
    }

    public final void showTemplateAd(final AdBannerHolder mode, ViewGroup container) {
        LogUtils.warn(XorCipher.decrypt(new byte[]{}, 95), XorCipher.decrypt(new byte[]{}, 169));
        // Removing the entry means a later call for the same position finds no material and fails
        // at getBoundData.
        VideoAdViewImpl vad = holders.get(mode.getPosition());
        holders.remove(mode.getPosition());
        // The cast holds because loadTemplateAd sets the MMTemplateAd as the bound data.
        MMTemplateAd ad = (MMTemplateAd) vad.getBoundData();
        ad.showAd(new MMTemplateAd.TemplateAdInteractionListener() {
            @Override
            public void onAdShow() {
                LogUtils.warn(StringDecoder.decrypt2(new byte[]{}, 51), XorCipher.decrypt(new byte[]{}, 109));
            }

            @Override
            public void onAdClicked() {
                LogUtils.warn(XorCipher.decrypt(new byte[]{}, 204), XorCipher.decrypt(new byte[]{}, 38));
                mode.onClicked();
            }


            @Override
            public void onAdDismissed() {
                LogUtils.warn(XorCipher.decrypt(new byte[]{}, 111), XorCipher.decrypt(new byte[]{}, 1));
                // The close is reported on the main thread whatever thread the SDK calls back on;
                // the manager is told before the holder.
                MainThreadRunner.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        AdManager.getInstance().notifyClosed(mode.getAdType());
                        mode.onDismissed();
                    }
                });
            }

            @Override
            public void onAdRenderFailed() {
                LogUtils.info(XorCipher.decrypt(new byte[]{}, 77), XorCipher.decrypt(new byte[]{}, 44));
                // A render failure carries only the two fixed strings, with the code and detail
                // arguments left empty, unlike onError below.
                mode.onShowFailed(XorCipher.decrypt(new byte[]{}, 213),
                        XorCipher.decrypt(new byte[]{}, 67), "", "");
            }

            @Override
            public void onAdLoaded() {
                LogUtils.warn(StringDecoder.decrypt2(new byte[]{}, 63), XorCipher.decrypt(new byte[]{}, 168));
            }

            @Override
            public void onError(MMAdError mmAdError) {
                // The full text goes only to the log; the holder gets the numeric code alone as
                // logmsg and the external code plus message as logmsg2.
                String msg = StringDecoder.decrypt2(new byte[]{}, 125) + mmAdError.errorCode + StringDecoder.decrypt2(new byte[]{}, 236) + mmAdError.externalErrorCode + StringDecoder.decrypt2(new byte[]{}, 30) + mmAdError.errorMessage;
                LogUtils.info(XorCipher.decrypt(new byte[]{}, 103), msg);
                String logmsg = String.valueOf(mmAdError.errorCode);
                String logmsg2 = XorCipher.decrypt(new byte[]{}, 246) + mmAdError.externalErrorCode + XorCipher.decrypt(new byte[]{}, 15) + mmAdError.errorMessage;
                mode.onShowFailed(XorCipher.decrypt(new byte[]{}, 104), "", logmsg, logmsg2);
            }
        });
    }

    /**
     * -2 means no position has been shown since the last reset; a binding sets it to that slot's
     * position.
     */
    public int lastPosition = -2;

    /**
     * Forgets both the pending material and the bound view for the slot without destroying the SDK
     * ad; any exception, for example from a null mode, is swallowed.
     */
    public void removeHolder(AdBannerHolder mode) {
        try {
            int s = mode.getPosition();
            holders.remove(s);
            containers.remove(s);
        } catch (Exception e) {
        }
    }

    /**
     * Posts the load to the main thread because loadAd inflates views and builds SDK objects
     * against the current activity.
     */
    public void postLoad(AdBannerHolder mode) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                loadAd(mode);
            }
        });
    }

    public final void loadAd(final AdBannerHolder mode) {
        // The activity field is overwritten on every load; with no current activity the holder
        // gets a show failure and nothing is requested.
        activity = AppContextHolder.getInstance().getCurrentActivity();
        if (activity == null) {
            LogUtils.info(StringDecoder.decrypt2(new byte[]{}, 192), XorCipher.decrypt(new byte[]{}, 19));
            mode.onShowFailed(XorCipher.decrypt(new byte[]{}, 115),
                    XorCipher.decrypt(new byte[]{}, 205), "", "");
            return;
        }
        String msg = XorCipher.decrypt(new byte[]{}, 13) + mode.getPlacementId();
        LogUtils.warn(StringDecoder.decrypt2(new byte[]{}, 82), msg);
        // The layout is inflated with no parent, and only the view with id lr6 is kept as the
        // container the SDK renders into.
        ViewGroup container = (ViewGroup) activity.getLayoutInflater().inflate(
                R.layout.mi_template_msg, null, false).findViewById(R.id.lr6);
        loadTemplateAd(activity, mode, container);
    }

    public final void loadTemplateAd(final Activity activity, final AdBannerHolder mode, final ViewGroup container) {
        LogUtils.warn(StringDecoder.decrypt2(new byte[]{}, 174), StringDecoder.decrypt2(new byte[]{}, 22));
        // A new MMAdTemplate is made per load, and onCreate is called before load.
        MMAdTemplate mmAdTemplate = new MMAdTemplate(activity, mode.getPlacementId());
        mmAdTemplate.onCreate();
        MMAdConfig mmAdConfig = new MMAdConfig();
        // Asks for one ad at 1080 by 1920, a portrait size.
        mmAdConfig.imageHeight = 1920;
        mmAdConfig.imageWidth = 1080;
        mmAdConfig.adCount = 1;
        container.setPadding(1, 1, 1, 1);
        mmAdConfig.setTemplateContainer(container);
        mmAdTemplate.load(
                mmAdConfig, new MMAdTemplate.TemplateAdListener() {
                    @Override
                    public void onTemplateAdLoaded(List<MMTemplateAd> ads) {
                        // onLoaded fires before the list is checked, so an empty or null result
                        // gives onLoaded followed by onLoadFailed.
                        mode.onLoaded();
                        if (ads != null && ads.size() > 0 && ads.get(0) != null) {
                            final MMTemplateAd mmTemplateAd = ads.get(0);
                            VideoAdViewImpl material = new VideoAdViewImpl(AppContextHolder.getInstance().getApplication(), mode);
                            // The logo resource is decoded and copied into a mutable RGB_565
                            // bitmap.
                            material.setLogoBitmap(BitmapFactory.decodeResource(AppContextHolder.getInstance().getApplication().getResources(), R.drawable.mi_adlogo).copy(Bitmap.Config.RGB_565, true));
                            material.setBoundData(mmTemplateAd);
                            material.setSubtitle(StringDecoder.decrypt2(new byte[]{}, 55));
                            material.setAdView(container);
                            // The material goes into holders before requestAd and onAdReady,
                            // because a binding that follows leads to showTemplateAd, which reads
                            // it from holders.
                            holders.put(mode.getPosition(), material);
                            registerDestroy(mode, mmTemplateAd);
                            requestAd(mode, material);
                            mode.onAdReady(material);
                            String msg = StringDecoder.decrypt2(new byte[]{}, 26) + mode.getPosition();
                            LogUtils.warn(StringDecoder.decrypt2(new byte[]{}, 216), msg);
                        } else {
                            LogUtils.info(XorCipher.decrypt(new byte[]{}, 255), XorCipher.decrypt(new byte[]{}, 34));
                            mode.onLoadFailed(XorCipher.decrypt(new byte[]{}, 7),
                                    StringDecoder.decrypt2(new byte[]{}, 42), "", "");
                        }
                    }

                    @Override
                    public void onTemplateAdLoadError(MMAdError mmAdError) {
                        String msg = StringDecoder.decrypt2(new byte[]{}, 78) + mmAdError.errorCode + StringDecoder.decrypt2(new byte[]{}, 91) + mmAdError.externalErrorCode + StringDecoder.decrypt2(new byte[]{}, 107) + mmAdError.errorMessage;
                        LogUtils.info(XorCipher.decrypt(new byte[]{}, 224), msg);
                        String logmsg = String.valueOf(mmAdError.errorCode);
                        String logmsg2 = StringDecoder.decrypt2(new byte[]{}, 207) + mmAdError.externalErrorCode + StringDecoder.decrypt2(new byte[]{}, 249) + mmAdError.errorMessage;
                        mode.onLoadFailed(StringDecoder.decrypt2(new byte[]{}, 2), "", logmsg, logmsg2);
                        // After a load error any view recorded for this position is detached and
                        // forgotten.
                        removeContainer(mode);
                    }
                }
        );
    }

    /**
     * Gives the holder a destroy hook that drops the slot's container entry and destroys the SDK
     * ad; the null checks let it run even if either reference is missing.
     */
    public final void registerDestroy(final AdBannerHolder mode, final MMTemplateAd templateAd) {
        mode.setDestroyCallback(new AdBannerHolder.DestroyCallback() {
            @Override
            public void onDestroy() {
                if (mode != null) {
                    containers.remove(mode.getPosition());
                }
                if (templateAd != null) {
                    templateAd.destroy();
                }
            }
        });
    }

}
