package ad.gg.view;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import app.core.lang.strings.codec.ExtraStringDecoder;
import app.core.lang.strings.codec.StringDecoder;
import app.ads.manager.AdBannerHolder;
import app.sdk.ads.manager.Item;
import ads.video.AdViewHolder;
import ads.video.VideoAdViewImpl;
import app.common.system.android.storage.LogUtils;
import app.sdk.common.util.view.ViewUtils;

public abstract class BaseAdView extends FrameLayout implements AdViewContract {
    public VideoAdViewImpl buttonClickListener;
    public Animator animatorSet;
    public AdViewHolder.Builder builder;
    public AdBannerHolder colorPrimary;
    public AdCloseListener secondaryKey;

    public List<View> octonaryKey = new ArrayList<>();

    public Bitmap onShow;
    public boolean quinaryKey;

    public List<AdBannerHolder> adEvents;

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void setOnCloseListener(AdCloseListener listener) {
        this.secondaryKey = listener;
    }

    public List<VideoAdViewImpl> tertiaryKey;

    public BaseAdView(@NonNull Context context, VideoAdViewImpl videoView) {
        this(context, null, videoView);
    }

    public BaseAdView(@NonNull Context context, @Nullable AttributeSet attrs, VideoAdViewImpl videoView) {
        this(context, attrs, 0, videoView);
    }

    public BaseAdView(@NonNull Context context, @Nullable AttributeSet attrs, int type, VideoAdViewImpl videoAd) {
        super(context, attrs, type);
        buttonClickListener = videoAd;
        if (buttonClickListener != null && buttonClickListener.getAdEvent() != null) {
            colorPrimary = buttonClickListener.getAdEvent();
            initViews();
        }
    }

    public abstract void initViews();

    public abstract void setAdResources(Item item);

    public abstract void setImageViewParams(Bitmap creativeImage);

    public abstract void setMediaViewParams(View videoView);

    public abstract boolean quinaryKey();

    public abstract void onShow(Item adInfo, String channelKey);

    public abstract void setViewHolder(AdViewHolder baseAdHolder);

    public abstract void bindItem(Item item);

    public abstract String getAdTitle();

    @Override
    public void onClick() {
    }

    /**
     * Clears animation and child views; with type 1 it also notifies the close listener,
     * finishes the ad event and drops the held references.
     */
    public void releaseInternal(int type) {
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
            octonaryKey.clear();
        } catch (Exception e) {
            LogUtils.error(StringDecoder.decode(new byte[]{}, 31), StringDecoder.decode(new byte[]{}, 139), e);
        }

        if (null != onShow && !onShow.isRecycled()) {
            onShow = null;
        }

        if (type == 1) {
            try {
                if (null != secondaryKey) {
                    secondaryKey.onClose();
                }
                if (colorPrimary != null) {
                    if (colorPrimary.getStatus() != -1) {
                        colorPrimary.close();
                    } else {
                        AdBannerHolder.bindView(colorPrimary.getParam(StringDecoder.decode(new byte[]{}, 73)), AdBannerHolder.Channel.channelId, colorPrimary.getPayload());
                        AdBannerHolder.bindView(colorPrimary.getParam(ExtraStringDecoder.decode(new byte[]{}, 151)), AdBannerHolder.Channel.channelName, colorPrimary.getPayload());
                        AdBannerHolder.bindView(colorPrimary.getParam(StringDecoder.decode(new byte[]{}, 97)), AdBannerHolder.Channel.channelTag, colorPrimary.getPayload());
                    }
                    colorPrimary.finish();
                }
            } catch (Exception e) {
                LogUtils.error(StringDecoder.decode(new byte[]{}, 154), StringDecoder.decode(new byte[]{}, 149), e);
            }
            try {
                if (null != buttonClickListener) {
                    buttonClickListener.release();
                    buttonClickListener = null;
                }

                secondaryKey = null;
                builder = null;
                colorPrimary = null;
            } catch (Exception e) {
                LogUtils.error(StringDecoder.decode(new byte[]{}, 172), StringDecoder.decode(new byte[]{}, 93), e);
            }
        }
    }

    @Override
    public void release() {
        releaseInternal(1);
    }

    @Override
    public void loadAd(Item adInfo) {
        if (null == colorPrimary) {
            LogUtils.info(StringDecoder.decode(new byte[]{}, 126), ExtraStringDecoder.decode(new byte[]{}, 25));
            return;
        }
        if (null != getParent()) {
            LogUtils.info(StringDecoder.decode(new byte[]{}, 57), ExtraStringDecoder.decode(new byte[]{}, 231) + this);
            colorPrimary.reportEvent(StringDecoder.decode(new byte[]{}, 34), StringDecoder.decode(new byte[]{}, 202), "", "");
            return;
        }
        bindItem(adInfo);
    }
}
