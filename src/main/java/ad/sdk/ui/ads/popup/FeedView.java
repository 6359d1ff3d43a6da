/*
 * Builds a feed-style popup ad view on top of BaseAdView. initViews runs first: it calls
 * inflateLayout, which picks one of two layouts from the event's style and fixes adType, then
 * fills title, description and button text from material and registers the views that count as ad
 * clicks. setImageViewParams or setMediaViewParams then stack a cover image, the ad content and a
 * bottom logo row inside mediaFrame, using views that initViews looked up. onShow reveals the
 * close button, possibly after a delay, and pulses the button layout. release recycles the bitmap
 * held in boundData.
 */
package ad.sdk.ui.ads.popup;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.jh.nxrs.mi.R;
import com.widget.ErrorHandler;

import app.charge.decode.StringDecoder;
import app.charge.decode.XorCipher;
import ads.video.AdViewHolder;
import ads.video.VideoAdView;
import ads.video.VideoAdViewImpl;
import ad.gg.view.BaseAdView;
import app.ads.manager.ActivityHost;
import ad.sdk.util.common.image.loader.ImageLoadListener;
import app.common.system.android.storage.LogUtils;

public class FeedView extends BaseAdView {
    /**
     * Layout resource picked by inflateLayout: pb5 for style 16, zpu for style 17.
     */
    public int layoutRes;
    public TextView ctaView;
    public TextView descView;
    public TextView titleView;
    public ErrorHandler mediaFrame;
    public LinearLayout bottomLayout;
    /**
     * Holds 16 or 17 once inflateLayout has run, because any other style is turned into 16;
     * formatButtonText reads it.
     */
    public int adType;
    public ImageView closeView;
    /**
     * Bitmap this view owns and recycles in release: a copy made in setImageViewParams, or the
     * bitmap loaded asynchronously in addCoverImage.
     */
    public Bitmap boundData;
    public View rootLayout;

    public FeedView(@NonNull Context context, @NonNull VideoAdViewImpl model) {
        super(context, model);
    }

    @Override
    public void setImageViewParams(Bitmap bitmap) {
        // Views in a FrameLayout draw in the order they are added, so the cover image and overlay
        // added by addCoverImage sit under this image, and bottomLayout sits above it.
        ImageView bigImageView = new ImageView(getContext());
        bigImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        bigImageView.setImageBitmap(bitmap);
        bigImageView.setId(R.id.mbv);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        // A mutable RGB_565 copy is kept for the cover, so release can recycle boundData without
        // recycling the caller's bitmap.
        boundData = bitmap.copy(Bitmap.Config.RGB_565, true);
        addCoverImage(mediaFrame, boundData);
        mediaFrame.addView(bigImageView, params);
        FrameLayout.LayoutParams bottomParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        mediaFrame.addView(bottomLayout, bottomParams);
        setGGLogo(bottomLayout);
    }

    @Override
    public void setMediaViewParams(View view) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        // Fixes mediaFrame's ratio at 1.6 before the video or media view is added.
        mediaFrame.setRatio(1.6F);
        LogUtils.warn(StringDecoder.decrypt2(new byte[]{}, 100), StringDecoder.decrypt2(new byte[]{}, 47) + 1.6F);
        Bitmap bitmap = material.getCoverBitmap();
        addCoverImage(mediaFrame, bitmap);
        // A ConstraintLayout child keeps its own layout params; any other view is stretched to
        // fill mediaFrame and centred.
        if (view instanceof ConstraintLayout) {
            mediaFrame.addView(view);
        } else {
            mediaFrame.addView(view, params);
        }
        FrameLayout.LayoutParams bottomParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        mediaFrame.addView(bottomLayout, bottomParams);
        setGGLogo(bottomLayout);
    }

    @Override
    public void initViews() {
        // Must come first: it attaches the layout and sets adType, so the findViewById calls and
        // formatButtonText below depend on it.
        inflateLayout();
        // Hands the ids of the button, media frame, logo row, title and description to the builder
        // so code elsewhere can find these views by id.
        AdViewHolder.Builder builder = new AdViewHolder.Builder(rootLayout);
        builder.setTextViewId(R.id.z0k);
        builder.setFrameId(R.id.p0b);
        builder.setLayoutId(R.id.q5i);
        builder.setContentId(R.id.title_text);
        builder.setContentId2(R.id.gtn);
        this.builder = builder;
        closeView = (ImageView) findViewById(R.id.lh0);
        // Built in code rather than inflated; it gets the q5i id so the builder can find it once a
        // setter adds it to mediaFrame.
        bottomLayout = new LinearLayout(getContext());
        titleView = (TextView) findViewById(R.id.title_text);
        mediaFrame = (ErrorHandler) findViewById(R.id.p0b);
        descView = (TextView) findViewById(R.id.gtn);
        ctaView = (TextView) findViewById(R.id.z0k);
        bottomLayout.setOrientation(LinearLayout.HORIZONTAL);
        bottomLayout.setId(R.id.q5i);
        clickViews.add(rootLayout);
        clickViews.add(mediaFrame);
        clickViews.add(ctaView);
        String description = "";
        if (!TextUtils.isEmpty(material.getDescription())) {
            description = material.getDescription();
        }
        if (!TextUtils.isEmpty(description)) {
            descView.setText(description);
        } else {
            // INVISIBLE rather than GONE keeps the description's space, so the layout does not
            // shift when the text is missing.
            descView.setVisibility(INVISIBLE);
        }
        String btn = material.getButtonText();
        if (!TextUtils.isEmpty(btn)) {
            // A missing or empty button text falls back to a fixed decoded label, and both paths
            // go through formatButtonText.
            btn = formatButtonText(btn);
        } else {
            btn = formatButtonText(XorCipher.decrypt(new byte[]{}, 208));
        }
        ctaView.setText(btn);
        // The title view may be absent from the inflated layout; only when it exists is it given
        // text, with a decoded fallback, and added to the click views.
        if (titleView != null) {
            String title = "";
            if (!TextUtils.isEmpty(material.getTitle())) {
                title = material.getTitle();
            }
            if (TextUtils.isEmpty(title)) {
                title = StringDecoder.decrypt2(new byte[]{}, 118);
            }
            titleView.setText(title);
            clickViews.add(titleView);
        }
        setViewListener(ctaView);
        // The close button stays hidden until onShow shows it.
        closeView.setVisibility(INVISIBLE);
    }

    //判断布局类型，加载对应布局
    public final void inflateLayout() {
        // Unknown styles fall back to 16. For example, style 5 sets adType to 16, records a
        // decoded extra on adEvent and inflates pb5.
        adType = styleOf(adEvent);
        switch (adType) {
            case 16:
                layoutRes = R.layout.pb5;
                break;
            case 17:
                layoutRes = R.layout.zpu;
                break;
            default:
                adType = 16;
                adEvent.putExtra(StringDecoder.decrypt2(new byte[]{}, 6), XorCipher.decrypt(new byte[]{}, 138));
                layoutRes = R.layout.pb5;
                break;
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        // Inflated with a null parent and then added with explicit params: MATCH_PARENT width,
        // WRAP_CONTENT height, centred.
        View layout = LayoutInflater.from(getContext()).inflate(layoutRes, null);
        addView(layout, layoutParams);
        setBackgroundColor(Color.parseColor(StringDecoder.decrypt2(new byte[]{}, 97)));
        rootLayout = findViewById(R.id.wgm);
    }

    @Override
    public void onShow(ActivityHost activity, String url) {
        super.onShow(activity, url);
        // A positive value is a delay in milliseconds before the close button appears; zero or a
        // negative value shows it at once.
        int popNum = getCloseDelay(adEvent);
        if (popNum > 0) {
            // new Handler() binds to the calling thread's looper, so onShow must run on a thread
            // that has a looper, such as the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    closeView.setVisibility(View.VISIBLE);
                }
            }, popNum);
        } else {
            closeView.setVisibility(View.VISIBLE);
        }
        View btnLayout = rootLayout.findViewById(R.id.btn_layout);
        AnimatorSet set = new AnimatorSet();
        // Each animator runs 1 to 0.8 to 1 over the 1000 ms set on the AnimatorSet and repeats
        // forever, making the button pulse.
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(btnLayout, XorCipher.decrypt(new byte[]{}, 45), 1f, 0.8f, 1f);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(btnLayout, StringDecoder.decrypt2(new byte[]{}, 227), 1f, 0.8f, 1f);
        animatorX.setRepeatCount(ObjectAnimator.INFINITE);
        animatorY.setRepeatCount(ObjectAnimator.INFINITE);
        set.setDuration(1000).play(animatorX).with(animatorY);
        // Stored in the inherited field so the running animation can be reached after this method
        // returns.
        animatorSet = set;
        set.start();

    }

    @Override
    public boolean containerListener() {
        // Makes this view fill its parent and reports true.
        FrameLayout.LayoutParams bannerParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        bannerParams.gravity = Gravity.CENTER;
        setLayoutParams(bannerParams);
        return true;
    }


    public final void addCoverImage(ErrorHandler mediaFrame, Bitmap bitmap) {
        // With no bitmap, the cover is loaded from the image URL; with no URL either, only a
        // background colour is set.
        if (bitmap == null) {
            String imgUrl = getImageUrl();
            if (!TextUtils.isEmpty(imgUrl)) {
                // The image view is added empty now and filled in onLoaded, so the overlay's
                // stacking order holds whenever the load finishes.
                ImageView imageView = createImageView(getContext(), bitmap);
                mediaFrame.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                ImageView imageOverlay = new ImageView(getContext());
                imageOverlay.setScaleType(ImageView.ScaleType.FIT_XY);
                imageOverlay.setImageResource(R.drawable.szb);
                mediaFrame.addView(imageOverlay, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                loadImage(imgUrl, new ImageLoadListener() {
                    @Override
                    public void onLoadFailed(String imgUrl, String code) {
                        // The callback can arrive after adEvent has become null; it then only logs
                        // and leaves the views alone.
                        if (adEvent == null) {
                            LogUtils.info(StringDecoder.decrypt2(new byte[]{}, 164), StringDecoder.decrypt2(new byte[]{}, 224));
                            return;
                        }
                        LogUtils.warn(XorCipher.decrypt(new byte[]{}, 103), StringDecoder.decrypt2(new byte[]{}, 235) + code);
                        mediaFrame.setBackgroundColor(Color.parseColor(StringDecoder.decrypt2(new byte[]{}, 127)));
                    }

                    @Override
                    public void onLoaded(String imgUrl, Bitmap bitmap) {
                        if (adEvent == null) {
                            LogUtils.info(XorCipher.decrypt(new byte[]{}, 242), XorCipher.decrypt(new byte[]{}, 48));
                            return;
                        }
                        if (bitmap == null) {
                            LogUtils.warn(XorCipher.decrypt(new byte[]{}, 240), XorCipher.decrypt(new byte[]{}, 226));
                            mediaFrame.setBackgroundColor(Color.parseColor(XorCipher.decrypt(new byte[]{}, 37)));
                            return;
                        }
                        LogUtils.warn(XorCipher.decrypt(new byte[]{}, 126), StringDecoder.decrypt2(new byte[]{}, 201));
                        // The loaded bitmap becomes boundData, so release recycles it along with
                        // the view.
                        FeedView.this.boundData = bitmap;
                        imageView.setImageBitmap(bitmap);
                    }
                });

            } else {
                mediaFrame.setBackgroundColor(Color.parseColor(StringDecoder.decrypt2(new byte[]{}, 7)));
            }
        } else {
            // A bitmap is already at hand, so the image and the overlay from R.drawable.szb are
            // added at once, with no load.
            ImageView imageView = createImageView(getContext(), bitmap);
            mediaFrame.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ImageView gradientOverlay = new ImageView(getContext());
            gradientOverlay.setScaleType(ImageView.ScaleType.FIT_XY);
            gradientOverlay.setImageResource(R.drawable.szb);
            mediaFrame.addView(gradientOverlay, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        LogUtils.warn(XorCipher.decrypt(new byte[]{}, 197), StringDecoder.decrypt2(new byte[]{}, 190));
    }

    /**
     * Only for adType 16 and only for text exactly four characters long: "ABCD" becomes "AB", a
     * decoded separator, then "CD". Any other length, or style 17, is returned unchanged.
     */
    public final String formatButtonText(String s) {
        String code = s;
        if (!TextUtils.isEmpty(code) && code.length() == 4 && adType == 16) {
            code = code.substring(0, 2) + StringDecoder.decrypt2(new byte[]{}, 93) + code.substring(2);
        }
        return code;
    }

    @Override
    public void release() {
        super.release();
        // The bitmap is recycled only when it is still live, and the field is cleared so a second
        // release does nothing.
        if (boundData != null && !boundData.isRecycled()) {
            boundData.recycle();
            boundData = null;
        }
    }

    @Override
    public String getViewName() {
        return StringDecoder.decrypt2(new byte[]{}, 165);
    }

    private void setViewListener(TextView textView) {
        // An empty listener makes this view clickable, so taps on it are consumed here rather than
        // reaching views behind the popup.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        material.setPresenter(new VideoAdView.Marker() {
        });
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //媒体视图小于根布局时，按根布局尺寸撑开
                FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams((FrameLayout.LayoutParams) rootLayout.getLayoutParams());
                // For example, a root of 1080x600 and a media view of 1080x500 give the media view
                // 1080x600 params; on the next pass the sizes match and the listener removes
                // itself.
                int rootWidth = rootLayout.getWidth();
                int rootHeight = rootLayout.getHeight();
                View mediaView = rootLayout.findViewById(R.id.g74);
                int mediaWidth = mediaView.getWidth();
                int mediaHeight = mediaView.getHeight();
                if (mediaWidth < rootWidth || mediaHeight < rootHeight) {
                    rootParams.width = rootWidth;
                    rootParams.height = rootHeight;
                    mediaView.setLayoutParams(rootParams);
                } else {
                    rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
        // Tapping the close button runs this view's release.
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                release();
            }
        });
    }
}
