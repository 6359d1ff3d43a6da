/*
 * Holds the material of one ad (texts, link, bitmaps, view, tags and listeners) in public fields,
 * and binds it to views. bindVideoView and bindContainer each notify their listener first, then
 * update and refresh the ad event if there is one; bindView only forwards to bindContainer.
 * release resets and clears the ad event, recycles the cover bitmap and drops most references.
 * After release, tags is null, so tag methods and the bitmap getters return or act on nulls.
 */
package ads.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import app.charge.decode.strings.cipher.StringDecoder;
import app.charge.decode.XorCipher;
import app.ads.manager.AdBannerHolder;
import app.common.system.android.storage.LogUtils;

public class VideoAdView {

    /**
     * May be null; the bind methods and release check it before use.
     */
    public AdBannerHolder adEvent;
    public String subtitle;
    public String buttonText;
    public ContainerListener containerListener;
    public Extra extra;
    public Object boundData;
    public String adLink;
    /**
     * Starts as an empty list so tags can be appended at once; release sets it to null.
     */
    public List<String> tags = new ArrayList<>();
    public String description;
    public View adView;
    public ItemListener itemListener;
    public String title;
    public Bitmap coverBitmap;
    public VideoAdListener videoListener;
    public Marker presenter;
    public String packageName;
    public Bitmap logoBitmap;

    public VideoAdView() {

    }

    /**
     * The context is not stored; only the ad event is kept.
     */
    public VideoAdView(Context context, AdBannerHolder adEvent) {
        this.adEvent = adEvent;
    }

    public String getDescription() {
        return description;
    }

    public void setCoverBitmap(Bitmap bitmap) {
        this.coverBitmap = bitmap;
    }

    public void bindVideoView(AdViewHolder item, List<View> tags, FrameLayout.LayoutParams layoutParams) {
        if (itemListener != null) {
            itemListener.onItemBound(item, tags, layoutParams);
        }
        // Update the ad event titles depending on whether it can be played, then refresh it
        if (adEvent != null && adEvent.getId() != -1) {
            if (adEvent.isPlayable()) {
                adEvent.setTitles(XorCipher.decrypt(new byte[]{}, 114), StringDecoder.decode(new byte[]{}, 117));
            } else {
                adEvent.setTitles(XorCipher.decrypt(new byte[]{}, 63), XorCipher.decrypt(new byte[]{}, 167));
            }
            // Runs after the titles are set, in either branch.
            adEvent.refresh();
        }
    }

    public void bindContainer(
            ViewGroup containerView,
            List<View> clickViews,
            FrameLayout.LayoutParams layoutParams
    ) {
        if (containerListener != null) {
            containerListener.onContainerBound(containerView, clickViews, layoutParams);
        }
        // Update the ad event titles depending on whether it can be played, then refresh it
        if (adEvent != null && adEvent.getId() != -1) {
            if (adEvent.isPlayable()) {
                adEvent.setTitles(StringDecoder.decode(new byte[]{}, 31), StringDecoder.decode(new byte[]{}, 13));
            } else {
                adEvent.setTitles(XorCipher.decrypt(new byte[]{}, 197), StringDecoder.decode(new byte[]{}, 91));
            }
            adEvent.refresh();
        }
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setPresenter(Marker presenter) {
        this.presenter = presenter;
    }

    /**
     * Text fields, adLink, itemListener and the adEvent reference itself survive this call. reset
     * runs first and clear runs last, with the references dropped in between.
     */
    public void release() {
        if (adEvent != null) {
            adEvent.reset();
        }
        LogUtils.warn(StringDecoder.decode(new byte[]{}, 189),
                StringDecoder.decode(new byte[]{}, 193));
        // Skips a bitmap that is already recycled, so a second call to release does not recycle it
        // again. logoBitmap is only dropped, never recycled.
        if (coverBitmap != null && !coverBitmap.isRecycled()) {
            coverBitmap.recycle();
        }
        coverBitmap = null;
        logoBitmap = null;
        if (boundData != null) {
            boundData = null;
        }
        // After this, tags is null, so adding tags to a released object is not possible.
        if (tags != null) {
            tags.clear();
            tags = null;
        }
        if (extra != null) {
            extra = null;
        }
        if (containerListener != null) {
            containerListener = null;
        }
        if (presenter != null) {
            presenter = null;
        }
        if (videoListener != null) {
            videoListener = null;
        }
        if (adEvent != null) {
            adEvent.clear();
        }
        if (adView != null) {
            adView = null;
        }
    }

    public AdBannerHolder getAdEvent() {
        return adEvent;
    }

    public String getSubtitle() {
        return subtitle;
    }

    /**
     * Returns the live list rather than a copy, so changes to it show here; the result is null
     * after release.
     */
    public List<String> getContainerListenerTags() {
        return tags;
    }

    public Bitmap getCoverBitmap() {
        return coverBitmap;
    }

    public View getAdView() {
        return adView;
    }

    public String getAdLink() {
        return adLink;
    }

    public String getPackageName() {
        return packageName;
    }

    public Bitmap getLogoBitmap() {
        return logoBitmap;
    }

    public void bindView(
            ViewGroup containerView,
            List<View> clickViews,
            ViewGroup.LayoutParams layoutParams
    ) {
        // layoutParams must be a FrameLayout.LayoutParams or null, otherwise the cast throws
        // ClassCastException.
        bindContainer(containerView, clickViews, (FrameLayout.LayoutParams) layoutParams);
    }

    public String getTitle() {
        return title;
    }


    public interface Extra {
    }

    public interface Marker {
    }

    /**
     * Called by bindVideoView before the ad event's titles are updated.
     */
    public interface ItemListener {

        void onItemBound(
                AdViewHolder item,
                List<View> clickViews,
                FrameLayout.LayoutParams layoutParams
        );

    }

    /**
     * Called by bindContainer, and through bindView, before the ad event's titles are updated.
     */
    public interface ContainerListener {

        void onContainerBound(
                ViewGroup containerView,
                List<View> clickViews,
                FrameLayout.LayoutParams layoutParams
        );

    }

    /**
     * Held in videoListener; release sets that field to null.
     */
    public interface VideoAdListener {

        void onVideoLoad();

        void onVideoError(int code, String errorMessage);

        void onVideoAdStartPlay();

        void onVideoAdContinuePlay();

        void onVideoAdPaused();

        void onVideoAdComplete();

    }

}
