/*
 * Base ad view that turns one video-ad material into an on-screen ad attached to an activity host.
 * loadAd checks that there is an event and no parent. It then calls bindItem, which runs the
 * layout hook chain and then setAdResources. setAdResources uses the material's video view
 * directly, or fetches the first image URL through the image cache, before present renders and
 * adds the view to the host. Subclasses supply initViews and the media and image setters, while
 * the many one-line methods only forward to each other so a view can override a step under any of
 * its names. releaseInternal undoes the work, and with type 1 also closes the event and drops the
 * material, listener, builder and event references.
 */
package ad.gg.view;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import app.core.lang.strings.codec.ExtraStringDecoder;
import app.core.lang.strings.codec.StringDecoder;
import app.ads.manager.AdBannerHolder;
import app.ads.manager.ActivityHost;
import ads.video.AdViewHolder;
import ads.video.VideoAdViewImpl;
import app.common.system.android.storage.LogUtils;
import app.sdk.common.util.view.ViewUtils;
import app.core.ad.sdk.AdActivityProvider;
import app.core.ad.sdk.AdManager;
import app.net.download.core.cache.AdEventListener;

public abstract class BaseAdView extends FrameLayout implements AdViewContract {
    /**
     * The ad material; its event becomes adEvent in the constructor, and releaseInternal(1)
     * releases it and sets it to null.
     */
    public VideoAdViewImpl material;
    public Animator animatorSet;
    /**
     * Builds the holder that present passes to renderAd; when null, no holder is bound and the
     * view is only shown.
     */
    public AdViewHolder.Builder builder;
    /**
     * Event of the current ad; it is null when the material had none or after a full release, and
     * loadAd, bind and the image callback then do nothing.
     */
    public AdBannerHolder adEvent;
    public AdCloseListener closeListener;

    /**
     * Views handed to the material in setViewHolder as click targets; cleared on every release,
     * whatever its type.
     */
    public List<View> clickViews = new ArrayList<>();

    public Bitmap coverBitmap;
    /**
     * Set to true by setAdResources; the image callback shows the view only while it is still
     * true.
     */
    public boolean canShow;

    public List<AdBannerHolder> adEvents;

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void setOnCloseListener(AdCloseListener listener) {
        this.closeListener = listener;
    }

    public List<VideoAdViewImpl> materials;

    public BaseAdView(@NonNull Context context, VideoAdViewImpl videoView) {
        this(context, null, videoView);
    }

    public BaseAdView(@NonNull Context context, @Nullable AttributeSet attrs, VideoAdViewImpl videoView) {
        this(context, attrs, 0, videoView);
    }

    /**
     * initViews runs only when the material and its event exist; otherwise adEvent stays null and
     * loadAd will refuse to load.
     */
    public BaseAdView(@NonNull Context context, @Nullable AttributeSet attrs, int type, VideoAdViewImpl videoAd) {
        super(context, attrs, type);
        material = videoAd;
        if (material != null && material.getAdEvent() != null) {
            adEvent = material.getAdEvent();
            initViews();
        }
    }

    /**
     * Builds the subclass's child views; it is called from the superclass constructor, so it runs
     * before the subclass's own field initialisers.
     */
    public abstract void initViews();

    /** Puts the material in: the video view, else the ad image from the image cache; then renders and shows. */
    public void setAdResources(final ActivityHost item) {
        canShow = true;
        // A ready video view wins: it is laid out and shown at once, without any image download.
        View videoView = material.getAdView();
        if (videoView != null) {
            setMediaViewParams(videoView);
            present(item);
            return;
        }
        String url = getImageUrl();
        // No video and no image URL: the event is told the load failed and nothing is shown.
        if (TextUtils.isEmpty(url)) {
            adEvent.notifyFailure("no_material", adEvent.getAdKey());
            return;
        }
        loadImage(url, new AdEventListener.Callback() {
            @Override
            public void onSuccess(String imageUrl, Bitmap bitmap) {
                // The callback arrives later; if the view was fully released meanwhile, adEvent is
                // null and the bitmap is dropped.
                if (adEvent == null) {
                    return;
                }
                setImageViewParams(bitmap);
                if (canShow) {
                    present(item);
                }
            }

            @Override
            public void onError(String imageUrl, String message) {
                if (adEvent != null) {
                    adEvent.notifyFailure("image_failed", message);
                }
            }
        });
    }

    public abstract void setImageViewParams(Bitmap creativeImage);

    public abstract void setMediaViewParams(View videoView);

    /** The layout step, under the name each view gives it. */
    public boolean prepareLayout() {
        // Short-circuits: the first hook returning false stops the chain, and bindItem then never
        // loads resources; every hook returns true by default.
        return applyLayoutParams() && setupLayout() && containerListener() && applyTypeLayout() && bindData();
    }

    /** Shows the view on the host (the views extend it under the names below). */
    public void onShow(ActivityHost adInfo, String channelKey) {
        startAnimation(adInfo, channelKey);
    }

    /** Binds the rendered view to the material's loader, with the views its clicks count on. */
    public void setViewHolder(AdViewHolder baseAdHolder) {
        // Layout params are passed on only when they are FrameLayout params; any other kind, or
        // none, goes as null.
        ViewGroup.LayoutParams params = getLayoutParams();
        material.bindVideoView(baseAdHolder, clickViews, params instanceof FrameLayout.LayoutParams ? (FrameLayout.LayoutParams) params : null);
    }

    public void bindItem(ActivityHost item) {
        if (prepareLayout()) {
            setAdResources(item);
        }
    }

    public String getAdTitle() {
        return getAdTag();
    }

    @Override
    public void onClick() {
    }

    /**
     * Clears animation and child views; with type 1 it also notifies the close listener,
     * finishes the ad event and drops the held references.
     */
    public void releaseInternal(int type) {
        // Each cleanup stage has its own try block, so a failure in one still lets the later
        // stages run.
        try {
            if (animatorSet != null) {
                animatorSet.cancel();
                animatorSet = null;
            }
        } catch (Exception e) {
            LogUtils.error(ExtraStringDecoder.decode(new byte[]{}, 89), StringDecoder.decode(new byte[]{}, 201), e);
        }
        try {
            removeAllViews();
            ViewUtils.unbind(this);
            clickViews.clear();
        } catch (Exception e) {
            LogUtils.error(StringDecoder.decode(new byte[]{}, 31), StringDecoder.decode(new byte[]{}, 139), e);
        }

        if (null != coverBitmap && !coverBitmap.isRecycled()) {
            coverBitmap = null;
        }

        // Other types only cancel the animation and clear children and click views, keeping the
        // material, event and listener.
        if (type == 1) {
            try {
                // The listener hears of the close before the event is finished and before the
                // references are cleared.
                if (null != closeListener) {
                    closeListener.onClose();
                }
                if (adEvent != null) {
                    // A status of -1 skips close(); instead three of the event's params are bound
                    // to the channel id, name and tag fields with its payload, and the event is
                    // finished either way.
                    if (adEvent.getStatus() != -1) {
                        adEvent.close();
                    } else {
                        AdBannerHolder.bindView(adEvent.getParam(StringDecoder.decode(new byte[]{}, 73)), AdBannerHolder.Channel.channelId, adEvent.getPayload());
                        AdBannerHolder.bindView(adEvent.getParam(ExtraStringDecoder.decode(new byte[]{}, 151)), AdBannerHolder.Channel.channelName, adEvent.getPayload());
                        AdBannerHolder.bindView(adEvent.getParam(StringDecoder.decode(new byte[]{}, 97)), AdBannerHolder.Channel.channelTag, adEvent.getPayload());
                    }
                    adEvent.finish();
                }
            } catch (Exception e) {
                LogUtils.error(StringDecoder.decode(new byte[]{}, 154), StringDecoder.decode(new byte[]{}, 149), e);
            }
            try {
                if (null != material) {
                    material.release();
                    material = null;
                }

                // Cleared last, so a second full release finds no material or event to close and
                // no listener to notify.
                closeListener = null;
                builder = null;
                adEvent = null;
            } catch (Exception e) {
                LogUtils.error(StringDecoder.decode(new byte[]{}, 172), StringDecoder.decode(new byte[]{}, 93), e);
            }
        }
    }

    @Override
    public void release() {
        // The interface's release is the full release.
        releaseInternal(1);
    }

    @Override
    public void loadAd(ActivityHost adInfo) {
        // Without an event (no material event, or already fully released) loading is refused and
        // only logged.
        if (null == adEvent) {
            LogUtils.info(StringDecoder.decode(new byte[]{}, 126), ExtraStringDecoder.decode(new byte[]{}, 25));
            return;
        }
        // A view that already has a parent is on screen, so the attempt is reported on the event
        // and not repeated.
        if (null != getParent()) {
            LogUtils.info(StringDecoder.decode(new byte[]{}, 57), ExtraStringDecoder.decode(new byte[]{}, 231) + this);
            adEvent.reportEvent(StringDecoder.decode(new byte[]{}, 34), StringDecoder.decode(new byte[]{}, 202), "", "");
            return;
        }
        bindItem(adInfo);
    }

    // ---- the views' names for the steps above, and their helpers ----

    /** Where clicks the ad SDK does not report itself go (set by the view factory); the hub when none. */
    public AdActivityProvider provider;

    public void showAd(ActivityHost host) {
        setAdResources(host);
    }

    public void renderAd(AdViewHolder holder) {
        setViewHolder(holder);
    }

    /**
     * Renders through the builder's holder when one is set, then hands the view to onShow under
     * its title; by the default chain onShow ends in bind, which adds it to the host.
     */
    private void present(ActivityHost host) {
        if (builder != null) {
            renderAd(builder.build());
        }
        onShow(host, getAdTitle());
    }

    public void startAnimation(ActivityHost host, String title) {
        show(host, title);
    }

    public void show(ActivityHost host, String title) {
        bind(host, title);
    }

    /** Puts the view over the host's content under its event's key, unless it is on screen already. */
    public void bind(ActivityHost host, String title) {
        // The parent check means showing twice never adds the same view to the host twice.
        if (host != null && adEvent != null && getParent() == null) {
            host.addView(this, adEvent.getAdKey());
        }
    }

    public boolean applyLayoutParams() {
        return true;
    }

    public boolean setupLayout() {
        return true;
    }

    public boolean containerListener() {
        return true;
    }

    public boolean applyTypeLayout() {
        return true;
    }

    public boolean bindData() {
        return true;
    }

    public String getAdTag() {
        return getAdLabel();
    }

    public String getAdLabel() {
        return getLabel();
    }

    public String getLabel() {
        return getViewName();
    }

    public String getViewName() {
        return getAdType();
    }

    public String getAdType() {
        // End of the title chain: getAdTitle, getAdTag, getAdLabel, getLabel and getViewName all
        // default to the runtime class's simple name, e.g. a subclass SplashView gives
        // "SplashView".
        return getClass().getSimpleName();
    }

    public void destroy() {
        release();
    }

    /**
     * dismiss calls destroy, which calls release, so all three perform releaseInternal(1).
     */
    public void dismiss() {
        destroy();
    }

    /** The ad's image: the first of the material's image URLs. */
    public String getImageUrl() {
        List<String> urls = material.getContainerListenerTags();
        // A null or empty list gives the empty string, which setAdResources treats as having no
        // image.
        return urls != null && !urls.isEmpty() ? urls.get(0) : "";
    }

    public void loadImage(String url, AdEventListener.Callback listener) {
        // Loads through the shared image cache; the result comes back on the callback rather than
        // as a return value.
        AdEventListener.getInstance().load(getContext(), url, listener);
    }

    public ImageView createImageView(Context context, Bitmap bitmap) {
        ImageView imageView = new ImageView(context);
        // A null bitmap still yields an ImageView, just without an image.
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
        return imageView;
    }

    /** Adds the ad's logo to the container. */
    public void setGGLogo(ViewGroup container) {
        // Nothing is added when the container, the material or its logo bitmap is missing.
        if (container != null && material != null && material.getLogoBitmap() != null) {
            container.addView(createImageView(getContext(), material.getLogoBitmap()));
        }
    }

    /** A click on the view (the CTA) reaches the provider, which counts it on the event. */
    public void setDownloadListener(View view) {
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (provider != null) {
                    provider.onViewClick(BaseAdView.this, getAdTitle());
                } else {
                    AdManager.getInstance().onViewClicked(BaseAdView.this, getAdTitle());
                }
            }
        });
    }

    /** The delay in ms before the close button shows: the event's "closeDelay", 0 when it has none. */
    public int getDelayMillis(AdBannerHolder event) {
        try {
            // Example: "1500" gives 1500; a null or non-numeric value makes parseInt throw
            // NumberFormatException, which gives 0.
            return Integer.parseInt(event.getParam("closeDelay"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public int getCloseDelay(AdBannerHolder event) {
        // Returns the same value as getDelayMillis, as a second name that subclasses may override.
        return getDelayMillis(event);
    }

    /** The event's style as a number; -1 when it is not one. */
    public static int styleOf(AdBannerHolder event) {
        try {
            // For example, "2" gives 2, while null, "" or "banner" give -1.
            return Integer.parseInt(event.getStyle());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
