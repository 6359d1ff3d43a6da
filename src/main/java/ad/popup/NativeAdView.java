/*
 * Builds the on-screen view for a native ad on top of BaseAdView. initViews reads the ad type from
 * adEvent and takes one of two paths. For types 9 to 11, setupCloseIcon builds a bare frame
 * holding the material's target view and a close icon. For other types, bindViews inflates a
 * layout with title, description, action text and a media frame. loadAd rejects a view that
 * already has a parent. applyTypeLayout then sizes the view and picks either showAd or the direct
 * render path that ends in startAnimation. The media frame is filled from a given bitmap, the
 * cover bitmap or an image loaded from getImageUrl, and release recycles adBitmap.
 */
package ad.popup;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jh.nxrs.mi.R;
import com.widget.ErrorHandler;

import app.ads.manager.AdBannerHolder;
import app.ads.manager.ActivityHost;
import ads.video.AdViewHolder;
import ads.video.VideoAdViewImpl;
import ad.gg.view.BaseAdView;
import app.display.check.api.util.DensityUtils;
import ad.core.util.android.image.loader.ImageLoadListener;
import app.common.system.android.storage.LogUtils;
import app.charge.decode.StringDecoder;
import app.charge.decode.XorCipher;

public class NativeAdView extends BaseAdView {
    /**
     * Copied from adEvent.getType() in initViews; bindViews and applyTypeLayout branch on it, so
     * it must be set before either runs.
     */
    public int adType;
    /**
     * titleView, descriptionView, actionView, mediaView and logoContainer are assigned only in
     * bindViews, so they stay null on the setupCloseIcon path for types 9, 10 and 11.
     */
    public TextView titleView;
    public TextView descriptionView;
    public TextView actionView;
    public ErrorHandler mediaView;
    public LinearLayout logoContainer;
    public ViewGroup rootContainer;
    public ImageView closeButton;

    /**
     * Holds either the RGB_565 copy made in setImageViewParams or the bitmap delivered by the
     * image load callback; release recycles it and sets it to null.
     */
    public Bitmap adBitmap;
    /**
     * Height in pixels that applyTypeLayout derives from the dp value chosen for the ad type.
     */
    public int contentHeight;

    public NativeAdView(Context context, VideoAdViewImpl ad) {
        super(context, ad);
        XorCipher.decrypt(new byte[]{}, 10);
    }

    // Static accessors used by the image load callback
    public static AdBannerHolder getAdEvent(NativeAdView view) {
        return view.adEvent;
    }

    /**
     * Returns the bitmap it just stored, so a caller can assign and use it in one expression.
     */
    public static Bitmap setAdBitmap(NativeAdView view, Bitmap bitmap) {
        view.adBitmap = bitmap;
        return bitmap;
    }

    public static Bitmap getAdBitmap(NativeAdView view) {
        return view.adBitmap;
    }

    /**
     * Same result as getAdEvent; onLoaded uses this one and onError the other to check whether
     * adEvent is null before touching any views.
     */
    public static AdBannerHolder eventOf(NativeAdView view) {
        return view.adEvent;
    }

    @Override
    public void initViews() {
        adType = adEvent.getType();
        if (adType == 9
                || adType == 10
                || adType == 11) {
            setupCloseIcon();
        } else {
            bindViews();
        }
        // The whole view is added to the inherited clickViews list on both layout paths.
        clickViews.add(this);
        // Runs after either layout path so closeButton and actionView are already assigned; on the
        // types 9 to 11 path actionView is null, so no download listener is attached.
        bindListeners();
    }

    public final void bindViews() {
        // Inflated with a null parent, so its layout params come from the addView call, which
        // stretches it to fill this view.
        rootContainer = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.pax, null);
        addView(rootContainer, new FrameLayout.LayoutParams(-1, -1));

        // These lookups search the inflated tree, which works only because it was added to this
        // view on the line above.
        titleView = findViewById(R.id.d2v);
        descriptionView = findViewById(R.id.dcn);
        closeButton = findViewById(R.id.z2r);
        logoContainer = findViewById(R.id.q5i);
        mediaView = findViewById(R.id.p0b);
        View mediaViewContainer = findViewById(R.id.if_);

        // The builder records the media frame and logo container ids; loadAd later builds it and
        // hands the result to renderAd.
        AdViewHolder.Builder adViewBuilder = new AdViewHolder.Builder(rootContainer);
        adViewBuilder.setFrameId(R.id.p0b);
        adViewBuilder.setLayoutId(R.id.q5i);
        builder = adViewBuilder;

        // Default action text, replaced by the material's own text when that is non-empty.
        String actionText = StringDecoder.decrypt2(new byte[]{}, 173);
        if (!TextUtils.isEmpty(material.getActionText())) {
            actionText = material.getActionText();
        }

        if (!TextUtils.isEmpty(material.getTitle())) {
            titleView.setVisibility(VISIBLE);
            titleView.setText(material.getTitle());
        } else {
            titleView.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(material.getDescription())) {
            descriptionView.setVisibility(VISIBLE);
            descriptionView.setText(material.getDescription());
        } else {
            descriptionView.setVisibility(GONE);
        }

        // Runs after the title block, so an empty title ends up visible with fallback text; the
        // GONE set above is overridden.
        if (TextUtils.isEmpty(material.getTitle())) {
            titleView.setVisibility(VISIBLE);
            titleView.setText(XorCipher.decrypt(new byte[]{}, 136));
        }

        ViewGroup.LayoutParams params = mediaViewContainer.getLayoutParams();

        // Type 4 uses a different action view and a full-width media container, while every other
        // type wraps its width. Whichever action view is chosen is also registered on the builder,
        // so the built holder points at the view that gets the text.
        if (adType == 4) {
            actionView = findViewById(R.id.qkt);
            builder.setTextViewId(R.id.qkt);
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            actionView = findViewById(R.id.z0k);
            builder.setTextViewId(R.id.z0k);
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        actionView.setVisibility(VISIBLE);
        actionView.setText(actionText);
        mediaViewContainer.setLayoutParams(params);

        String tagName = adEvent.getTagName();
        // Only when the tag name equals a fixed value is the close button aligned to its parent's
        // right edge; the cast requires that parent to be a RelativeLayout.
        if (!TextUtils.isEmpty(tagName) && XorCipher.decrypt(new byte[]{}, 53).equals(tagName)) {
            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) closeButton.getLayoutParams();
            params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, closeButton.getId());
        }
    }

    public final void setupCloseIcon() {
        // Built in code with no inflated layout, so only rootContainer and closeButton are
        // assigned on this path.
        rootContainer = new FrameLayout(getContext());
        addView(rootContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        AdViewHolder.Builder adViewBuilder = new AdViewHolder.Builder(rootContainer);
        adViewBuilder.setFrameId(R.id.p0b);
        builder = adViewBuilder;

        // The close icon is 18 dp square, and half of that offsets the content so the icon
        // overlaps its top-left corner: 18 dp gives 9 dp left and top margins.
        int closeIconSize = DensityUtils.dp(getContext(), 18);
        if (material.getTargetView() != null) {
            View targetView = material.getTargetView();
            // A view can have only one parent, so the target view is detached from any previous
            // one before it is added; any failure is printed and building continues.
            try {
                if (targetView.getParent() != null) {
                    ((ViewGroup) targetView.getParent()).removeView(targetView);
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            // The wrapper takes the same id given to the builder as its frame id, so the built
            // holder finds it.
            FrameLayout contentContainer = new FrameLayout(getContext());
            contentContainer.setId(R.id.p0b);
            // The wrapper is sized 2 dp square and anchored at the top-left.
            int mediaSize = DensityUtils.dp(getContext(), 2);
            FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(mediaSize, mediaSize);
            contentParams.gravity = Gravity.TOP | Gravity.LEFT;
            contentParams.leftMargin = contentParams.topMargin = closeIconSize / 2;
            contentContainer.addView(targetView);
            rootContainer.addView(contentContainer, contentParams);
        }
        // Added after the content, so it draws above it at the same top-left corner.
        closeButton = new ImageView(getContext());
        closeButton.setImageResource(R.drawable.native_close);
        FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(closeIconSize, closeIconSize);
        closeParams.gravity = Gravity.TOP | Gravity.LEFT;
        rootContainer.addView(closeButton, closeParams);
    }

    public final void bindListeners() {
        if (closeButton != null) {
            closeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing goes through release, which also recycles adBitmap.
                    release();
                }
            });
        }
        // An empty listener makes the view clickable, so taps on it are consumed without any
        // action.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        if (actionView != null) {
            setDownloadListener(actionView);
        }
    }



    @Override
    public void loadAd(final ActivityHost listener) {
        // A view that already has a parent is not shown again; the attempt is logged and reported
        // through adEvent instead.
        if (getParent() != null) {
            LogUtils.info(XorCipher.decrypt(new byte[]{}, 176), XorCipher.decrypt(new byte[]{}, 30) + this);
            adEvent.logEvent(XorCipher.decrypt(new byte[]{}, 205), StringDecoder.decrypt2(new byte[]{}, 186), "", "");
            return;
        }

        // applyTypeLayout returns false only for types 9, 10 and 11. Those skip showAd: the
        // builder's holder is rendered directly and startAnimation receives getLabel().
        if (applyTypeLayout()) {
            showAd(listener);
        } else {
            canShow = true;
            // builder is set by both layout paths, but this check keeps a missing builder from
            // stopping the animation start.
            if (builder != null) {
                renderAd(builder.build());
            }
            startAnimation(listener, getLabel());
        }
    }

    @Override
    public void setImageViewParams(Bitmap bitmap) {
        // The caller's bitmap goes into a centre-cropped image view with its own id, added last.
        ImageView mbv = new ImageView(getContext());
        mbv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mbv.setImageBitmap(bitmap);
        mbv.setId(R.id.mbv);

        // Cast before dividing, so a 1200 by 628 bitmap gives about 1.91 rather than 1.
        float ratio = (float) bitmap.getWidth() / bitmap.getHeight();
        mediaView.setRatio(ratio);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        params.gravity = Gravity.CENTER;
        // A mutable RGB_565 copy is kept in adBitmap and drawn first by fillMediaView. The image
        // view holding the original bitmap is added afterwards, so it sits on top.
        adBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        fillMediaView(mediaView, adBitmap);
        mediaView.addView(mbv, params);

        int count = mediaView.getChildCount();
        LogUtils.debug(XorCipher.decrypt(new byte[]{}, 148), XorCipher.decrypt(new byte[]{}, 148) + count);
        setGGLogo(logoContainer);
    }

    @Override
    public void setMediaViewParams(View videoView) {
        // Video uses a fixed ratio of 1.6 instead of one derived from a bitmap.
        mediaView.setRatio(1.6f);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.rightMargin = DensityUtils.dp(getContext(), 4);
        params.gravity = Gravity.CENTER;
        // The cover bitmap fills the frame first, so the video view added after it draws on top.
        fillMediaView(mediaView, material.getCoverBitmap());
        mediaView.addView(videoView, params);
        LogUtils.debug(StringDecoder.decrypt2(new byte[]{}, 54), XorCipher.decrypt(new byte[]{}, 25));
        setGGLogo(logoContainer);
    }

    /**
     * Three outcomes. A given bitmap is drawn at once. With no bitmap but an image URL, a
     * placeholder image view is added and filled when loading finishes. With neither, the frame
     * only gets a background colour.
     */
    public final void fillMediaView(ErrorHandler mediaView, Bitmap bitmap) {
        if (bitmap != null) {
            LogUtils.debug(StringDecoder.decrypt2(new byte[]{}, 151), XorCipher.decrypt(new byte[]{}, 115));
            bitmap.getWidth();
            bitmap.getHeight();
            ImageView mbv = createImageView(getContext(), bitmap);
            mbv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
            mediaView.addView(mbv, params);

            // The overlay drawable is added after the image, so it draws over it, stretched with
            // FIT_XY to the full frame.
            ImageView mbvBg = new ImageView(getContext());
            mbvBg.setScaleType(ImageView.ScaleType.FIT_XY);
            mbvBg.setImageResource(R.drawable.szb);
            FrameLayout.LayoutParams bgParams = new FrameLayout.LayoutParams(-1, -1);
            mediaView.addView(mbvBg, bgParams);
        } else {
            String imageUrl = getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                LogUtils.debug(XorCipher.decrypt(new byte[]{}, 240), XorCipher.decrypt(new byte[]{}, 111));
                // Added empty now so layout is stable; onLoaded sets its bitmap later.
                final ImageView mbv = createImageView(getContext(), null);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
                params.gravity = Gravity.CENTER;
                mediaView.addView(mbv, params);

                ImageView mbvBg = new ImageView(getContext());
                mbvBg.setScaleType(ImageView.ScaleType.FIT_XY);
                mbvBg.setImageResource(R.drawable.szb);
                FrameLayout.LayoutParams bgParams = new FrameLayout.LayoutParams(-1, -1);
                mediaView.addView(mbvBg, bgParams);

                loadImage(imageUrl, new ImageLoadListener() {
                    @Override
                    public void onLoaded(String url, Bitmap bitmap) {
                        // If adEvent is null by the time loading finishes, the callback returns
                        // without touching any views.
                        if (eventOf(NativeAdView.this) == null) {
                            LogUtils.info(XorCipher.decrypt(new byte[]{}, 242), XorCipher.decrypt(new byte[]{}, 152));
                            return;
                        }

                        if (bitmap == null) {
                            LogUtils.warn(StringDecoder.decrypt2(new byte[]{}, 218), XorCipher.decrypt(new byte[]{}, 64));
                            // A null bitmap counts as a failure and only colours the frame's
                            // background.
                            mediaView.setBackgroundColor(Color.parseColor(XorCipher.decrypt(new byte[]{}, 183)));
                            return;
                        }

                        LogUtils.warn(XorCipher.decrypt(new byte[]{}, 178), XorCipher.decrypt(new byte[]{}, 140));
                        // Stored in adBitmap so release will recycle it, then read back through
                        // the static accessor into the placeholder.
                        adBitmap = bitmap;
                        mbv.setImageBitmap(getAdBitmap(NativeAdView.this));
                    }

                    @Override
                    public void onError(String url, String message) {
                        if (getAdEvent(NativeAdView.this) == null) {
                            LogUtils.info(XorCipher.decrypt(new byte[]{}, 231), StringDecoder.decrypt2(new byte[]{}, 232));
                            return;
                        }

                        // On error the message is logged and the frame falls back to a background
                        // colour.
                        LogUtils.warn(StringDecoder.decrypt2(new byte[]{}, 83), XorCipher.decrypt(new byte[]{}, 192) + message);
                        mediaView.setBackgroundColor(Color.parseColor(StringDecoder.decrypt2(new byte[]{}, 10)));
                    }
                });
            } else {
                // With no bitmap and no URL, nothing is drawn and only a background colour is set.
                LogUtils.debug(XorCipher.decrypt(new byte[]{}, 1), XorCipher.decrypt(new byte[]{}, 59));
                mediaView.setBackgroundColor(Color.parseColor(XorCipher.decrypt(new byte[]{}, 41)));
            }
        }
        LogUtils.warn(StringDecoder.decrypt2(new byte[]{}, 25), StringDecoder.decrypt2(new byte[]{}, 133));
    }

    @Override
    public boolean applyTypeLayout() {
        // Defaults are no showAd path and 100 dp. For example, type 1 gives true and 80 dp, type 9
        // gives false and 50 dp, and type 11 keeps false and 100 dp. Unknown types get single-line
        // text and 50 dp.
        boolean useAnim = false;
        int height = 100;
        switch (adType) {
            case 1:
                useAnim = true;
                height = 80;
                descriptionView.setLines(2);
                break;
            case 2:
                useAnim = true;
                descriptionView.setLines(2);
                break;
            case 3:
                useAnim = true;
                height = 120;
                descriptionView.setLines(3);
                break;
            case 4:
                useAnim = true;
                descriptionView.setLines(3);
                height = 150;
                break;
            // Cases 9 to 11 never touch titleView or descriptionView, which is required because
            // those are null on the setupCloseIcon path.
            case 9:
                height = 50;
                break;
            case 10:
                height = 80;
                break;
            case 11:
                break;
            default:
                useAnim = true;
                titleView.setLines(1);
                descriptionView.setLines(1);
                height = 50;
        }
        // The dp value is converted by DensityUtils.dp, stored, and applied as this view's height
        // at full width.
        contentHeight = DensityUtils.dp(getContext(), height);
        setLayoutParams(new FrameLayout.LayoutParams(-1, contentHeight));
        return useAnim;
    }

    @Override
    public void release() {
        // Base cleanup runs first. The bitmap is then recycled only if it is not already recycled,
        // and the field is cleared so a second release skips it.
        super.release();
        if (adBitmap != null && !adBitmap.isRecycled()) {
            adBitmap.recycle();
            adBitmap = null;
        }
    }

    @Override
    public String getLabel() {
        // Passed to startAnimation from loadAd on the types 9 to 11 path.
        return XorCipher.decrypt(new byte[]{}, 55);
    }

    @Override
    public void startAnimation(ActivityHost listener, String text) {
        super.startAnimation(listener, text);
        // On the types 9 to 11 path actionView is null, so only the base animation runs there.
        if (actionView == null) {
            return;
        }
        AnimatorSet animatorSet = new AnimatorSet();
        // Two animators pulse the action view from 1 to 0.8 and back, repeating without end; their
        // property names come from the decoder calls.
        ObjectAnimator xbAnim = ObjectAnimator.ofFloat(actionView, StringDecoder.decrypt2(new byte[]{}, 221), 1f, 0.8f, 1f);
        ObjectAnimator ybAnim = ObjectAnimator.ofFloat(actionView, XorCipher.decrypt(new byte[]{}, 198), 1f, 0.8f, 1f);
        xbAnim.setRepeatCount(-1);
        ybAnim.setRepeatCount(-1);
        // Duration set on the AnimatorSet applies to each child, so both animators complete one
        // pulse per second, in step.
        animatorSet.setDuration(1000);
        animatorSet.play(xbAnim).with(ybAnim);
        // Stored in the inherited animatorSet field before it starts.
        this.animatorSet = animatorSet;
        animatorSet.start();
    }

}
