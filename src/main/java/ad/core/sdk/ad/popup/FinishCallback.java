/*
 * Builds a popup ad view from ad material and sizes it on screen. initViews picks a layout by
 * style, inflates it, fills the title, description, button text and icon, and registers click
 * views and child ids in an AdViewHolder.Builder. The creative is then placed in the media frame
 * over a background, by setImageViewParams for a bitmap or setMediaViewParams for a view, both
 * using bindBackground. setupLayout reads the width and margins from the ad config, fits the
 * square ad into the screen height, adjusts it per style and writes the final geometry back.
 * setupLayout uses the screen size, style and child views that initViews sets; bind reveals the
 * close view and destroy recycles the background bitmap.
 */
package ad.core.sdk.ad.popup;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.jh.nxrs.mi.R;
import com.widget.ErrorHandler;

import ads.video.AdViewHolder;
import ads.video.VideoAdViewImpl;
import ad.gg.view.BaseAdView;
import app.ads.manager.ActivityHost;
import app.display.check.api.util.DensityUtils;
import app.common.system.android.storage.LogUtils;
import ad.core.util.sdk.view.sdk.ImageLoadCallback;
import app.charge.decode.StringDecoder;
import app.charge.decode.XorCipher;

public class FinishCallback extends BaseAdView {

    public TextView titleLabel, ctaButton, descLabel;
    public ErrorHandler mediaFrame;
    public ImageView iconView, closeView;
    public LinearLayout logoLayout;
    /**
     * The inflated layout from initViews; setupLayout looks up the border image and title again
     * inside it.
     */
    public ViewGroup rootLayout;
    /**
     * Layout resource chosen by resolveLayout and inflated in initViews.
     */
    public int layoutId;
    /**
     * Either the RGB_565 copy made in setImageViewParams or the bitmap loaded in bindBackground;
     * destroy recycles whichever is held.
     */
    public Bitmap backgroundBitmap;
    /**
     * Display size in pixels, captured in initViews and used by setupLayout to clamp and center
     * the ad.
     */
    public int screenWidth, screenHeight;

    /**
     * Ad geometry: parsed from config in setupLayout, changed by clamping and by style, then
     * written back to config as strings.
     */
    public int adWidth;
    public int adHeight;
    public int marginLeft;
    public int marginTop;
    /**
     * Always 0..6 after resolveLayout, which maps any other value to 0.
     */
    public int style;

    public FinishCallback(@NonNull Context context, @NonNull VideoAdViewImpl Item) {
        super(context, Item);
    }

    /**
     * 设置模板view的大小
     */
    @Override
    public void setImageViewParams(Bitmap bitmap) {
        // The image view is added after bindBackground, so a FrameLayout draws it above the
        // background and overlay.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.mbv);

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
        params.gravity = Gravity.CENTER;
        // A bitmap under 150 px on either side keeps its own size and is centered rather than
        // scaled to fill; e.g. 100x300 shows at 100x300, while 600x400 fills the frame with
        // FIT_CENTER.
        if (w < 150 || h < 150) {
            params.width = w;
            params.height = h;
        }

        LogUtils.warn(StringDecoder.decrypt2(new byte[]{}, 254), StringDecoder.decrypt2(new byte[]{}, 14) + style + StringDecoder.decrypt2(new byte[]{}, 226) + mediaFrame.getRatio());
        // A mutable RGB_565 copy, without alpha, becomes the background; this copy, not the
        // caller's bitmap, is what destroy later recycles.
        backgroundBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        bindBackground(mediaFrame, backgroundBitmap);

        mediaFrame.addView(imageView, params);
        setGGLogo(logoLayout);
    }

    @Override
    public void setMediaViewParams(View mediaView) {
        // Media views fill the frame width but keep their own height, centered vertically.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        // When the material has no background bitmap, bindBackground falls back to loading the
        // image URL or to a plain color.
        bindBackground(mediaFrame, material.getBackground());
        mediaFrame.addView(mediaView, params);
        setGGLogo(logoLayout);
    }

    @Override
    public void initViews() {
        // Must run first: it sets style and layoutId, and layoutId is inflated below.
        resolveLayout();
        WindowManager windowManager = (WindowManager) getContext().getSystemService(
                StringDecoder.decrypt2(new byte[]{}, 249));
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // Inflating with a null parent drops the root's layout_ attributes; the params given at
        // addView below apply instead.
        rootLayout = (ViewGroup) LayoutInflater.from(getContext()).inflate(layoutId, null);
        // Views missing from the chosen layout come back null; icon, title, description and button
        // are null-checked later, but closeView and mediaFrame are used without checks, so every
        // layout needs them.
        closeView = (ImageView) rootLayout.findViewById(R.id.lh0);
        mediaFrame = (ErrorHandler) rootLayout.findViewById(R.id.p0b);
        descLabel = (TextView) rootLayout.findViewById(R.id.gtn);
        ctaButton = (TextView) rootLayout.findViewById(R.id.z0k);
        iconView = (ImageView) rootLayout.findViewById(R.id.lqi);
        titleLabel = (TextView) rootLayout.findViewById(R.id.title_text);
        logoLayout = (LinearLayout) rootLayout.findViewById(R.id.q5i);
        View wgm = rootLayout.findViewById(R.id.wgm);

        // The builder records which ids hold the frame, logo layout and optional text and image
        // views; it is stored in the inherited builder field.
        AdViewHolder.Builder builder = new AdViewHolder.Builder(rootLayout);
        builder.setFrameId(R.id.p0b);
        builder.setLayoutId(R.id.q5i);
        this.builder = builder;

        if (iconView != null) {
            builder.setBackgroundId(iconView.getId());
        }

        mediaFrame.setScreenOrientation(Configuration.ORIENTATION_PORTRAIT);

        // The button is added to clickViews later, only when the layout has one.
        clickViews.add(wgm);
        clickViews.add(mediaFrame);

        if (iconView != null) {
            String url = material.getIconUrl();
            if (!TextUtils.isEmpty(url)) {
                loadImage(url, new ImageLoadCallback() {
                    @Override
                    public void onBitmapLoaded(String url, Bitmap bitmap) {
                        // A bitmap that arrives when adEvent is null is dropped and the icon stays
                        // unset.
                        if (adEvent == null) {
                            LogUtils.info(StringDecoder.decrypt2(new byte[]{}, 98), XorCipher.decrypt(new byte[]{}, 65));
                            return;
                        }
                        coverBitmap = bitmap;
                        iconView.setImageBitmap(coverBitmap);
                    }

                    @Override
                    public void onLoadFailed(String url, String msg) {
                    }
                });
            }
        }

        // An empty title is replaced by a fixed fallback; an empty description becomes the empty
        // string, and an empty button text gets its own fallback.
        String title = !TextUtils.isEmpty(material.getTitle()) ? material.getTitle()
                : XorCipher.decrypt(new byte[]{}, 193);
        String msg = !TextUtils.isEmpty(material.getDesc()) ? material.getDesc() : "";
        String btnText = !TextUtils.isEmpty(material.getCta()) ? material.getCta() : StringDecoder.decrypt2(new byte[]{}, 48);

        if (titleLabel != null) {
            titleLabel.setText(title);
            builder.setContentId(titleLabel.getId());
        }

        // The description falls back to the title when it is empty
        if (!TextUtils.isEmpty(msg) || !TextUtils.isEmpty(title)) {
            if (TextUtils.isEmpty(msg)) {
                msg = title;
            }
            if (descLabel != null) {
                descLabel.setVisibility(View.VISIBLE);
                descLabel.setText(msg);
                // The description's id is recorded through setLogoId.
                builder.setLogoId(descLabel.getId());
            }
        }

        if (ctaButton != null) {
            clickViews.add(ctaButton);
            ctaButton.setText(btnText);
            builder.setTextViewId(R.id.z0k);
        }

        // INVISIBLE keeps the close view's space in the layout; bind makes it visible, now or
        // after a delay.
        closeView.setVisibility(View.INVISIBLE);
        // Runs after the lookups above because it attaches listeners to closeView and ctaButton.
        bindListeners();
        FrameLayout.LayoutParams wlp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
                FrameLayout.LayoutParams.FILL_PARENT);
        wlp.gravity = Gravity.CENTER;
        addView(rootLayout, wlp);
    }

    /**
     * Three cases: a given bitmap is shown center-cropped under a stretched overlay drawable; with
     * no bitmap but an image URL, an empty view and the overlay are added now and the image loads
     * into the view later; with neither, only a background color is set and no overlay is added.
     */
    public final void bindBackground(ErrorHandler container, Bitmap defaultBitmap) {
        if (defaultBitmap != null) {
            int w = defaultBitmap.getWidth();
            int h = defaultBitmap.getHeight();

            ImageView iv = createImageView(getContext(), defaultBitmap);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
                    FrameLayout.LayoutParams.FILL_PARENT);
            // The overlay is added after the image so it draws on top of it.
            container.addView(iv, lp);

            ImageView gagView = new ImageView(getContext());
            gagView.setScaleType(ImageView.ScaleType.FIT_XY);
            gagView.setImageResource(R.drawable.szb);
            container.addView(gagView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
                    FrameLayout.LayoutParams.FILL_PARENT));
        } else {
            // Final because the load callback below writes into this view.
            final ImageView iv;
            String url = getImageUrl();
            if (!TextUtils.isEmpty(url)) {
                iv = createImageView(getContext(), null);
                FrameLayout.LayoutParams siplp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
                        FrameLayout.LayoutParams.FILL_PARENT);
                siplp.gravity = Gravity.CENTER;
                container.addView(iv, siplp);

                ImageView gagView = new ImageView(getContext());
                gagView.setScaleType(ImageView.ScaleType.FIT_XY);
                gagView.setImageResource(R.drawable.szb);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
                container.addView(gagView, layoutParams);
                loadImage(url, new ImageLoadCallback() {
                    @Override
                    public void onBitmapLoaded(String url, Bitmap bitmap) {
                        if (adEvent == null) {
                            LogUtils.info(XorCipher.decrypt(new byte[]{}, 71), XorCipher.decrypt(new byte[]{}, 94));
                            return;
                        }
                        // A load that reports success with a null bitmap gets the same color
                        // fallback as a failed load.
                        if (bitmap == null) {
                            LogUtils.warn(XorCipher.decrypt(new byte[]{}, 56), XorCipher.decrypt(new byte[]{}, 236));
                            container.setBackgroundColor(Color.parseColor(XorCipher.decrypt(new byte[]{}, 215)));
                            return;
                        }
                        LogUtils.warn(XorCipher.decrypt(new byte[]{}, 232), StringDecoder.decrypt2(new byte[]{}, 35));
                        // Replacing the field means destroy recycles the loaded bitmap.
                        backgroundBitmap = bitmap;
                        iv.setImageBitmap(backgroundBitmap);
                    }

                    @Override
                    public void onLoadFailed(String url, String msg) {
                        if (adEvent == null) {
                            LogUtils.info(XorCipher.decrypt(new byte[]{}, 115), StringDecoder.decrypt2(new byte[]{}, 45));
                            return;
                        }
                        LogUtils.warn(StringDecoder.decrypt2(new byte[]{}, 242),
                                StringDecoder.decrypt2(new byte[]{}, 115) + msg);
                        container.setBackgroundColor(Color.parseColor(StringDecoder.decrypt2(new byte[]{}, 253)));
                    }
                });

            } else {
                // No URL and no bitmap: the frame gets a flat color and no overlay.
                container.setBackgroundColor(Color.parseColor(StringDecoder.decrypt2(new byte[]{}, 178)));
            }
        }

        // Logged on every path, before any asynchronous load has finished.
        LogUtils.warn(XorCipher.decrypt(new byte[]{}, 43), XorCipher.decrypt(new byte[]{}, 208));
    }

    /**
     * 根据样式配置选择布局
     */
    public final void resolveLayout() {
        // Each style 0..6 has its own layout; any other value from styleOf is reset to 0 so the
        // branches of setupLayout cover every case.
        style = styleOf(adEvent);
        switch (style) {
            case 0:
                layoutId = R.layout.loe;
                break;
            case 1:
                layoutId = R.layout.dr7;
                break;
            case 2:
                layoutId = R.layout.qn;
                break;
            case 3:
                layoutId = R.layout.fio;
                break;
            case 4:
                layoutId = R.layout.h34;
                break;
            case 5:
                layoutId = R.layout.jo1;
                break;
            case 6:
                layoutId = R.layout.n44;
                break;
            default:
                style = 0;
                layoutId = R.layout.loe;
                break;
        }
    }

    @Override
    public void destroy() {
        // adEvent is dereferenced here, so destroy expects it to be set.
        LogUtils.info(XorCipher.decrypt(new byte[]{}, 187), StringDecoder.decrypt2(new byte[]{}, 87)
                + adEvent.formatCode());
        super.destroy();

        // The isRecycled check stops a second recycle when destroy runs twice, and clearing the
        // field drops the reference.
        if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }
    }

    @Override
    public boolean setupLayout() {
        // Every step is inside the try; a missing or non-numeric config value makes parseInt
        // throw, which is reported and returns false before any layout params are applied.
        try {
            LogUtils.warn(StringDecoder.decrypt2(new byte[]{}, 138), XorCipher.decrypt(new byte[]{}, 120) + adEvent.formatCode());
            adWidth = Integer.parseInt(adEvent.getConfig(XorCipher.decrypt(new byte[]{}, 50)));
            marginLeft = Integer.parseInt(adEvent.getConfig(XorCipher.decrypt(new byte[]{}, 18)));
            marginTop = Integer.parseInt(adEvent.getConfig(StringDecoder.decrypt2(new byte[]{}, 133)));

            // A top margin past the screen bottom cannot show the ad, so it is reported, canShow
            // is cleared and false is returned.
            if (marginTop > screenHeight) {
                adEvent.report(StringDecoder.decrypt2(new byte[]{}, 38),
                        StringDecoder.decrypt2(new byte[]{}, 165), "", "");
                canShow = false;
                return false;
            } else if (marginTop + adWidth > screenHeight) {
                adWidth = screenHeight - marginTop;
                marginLeft = (screenWidth - adWidth) / 2;
            }

            // The ad starts square; only styles 1 and 3 below change the height.
            adHeight = adWidth;

            FrameLayout.LayoutParams adLayoutParams = new FrameLayout.LayoutParams(adWidth, adHeight);
            adLayoutParams.topMargin = marginTop;
            adLayoutParams.leftMargin = marginLeft;

            // Styles 4 to 6 size the button from the ad width; styles 0 to 3 take the branch
            // below.
            if ((style > 3 && style < 7)) {
                ViewGroup.LayoutParams buttonParams = ctaButton.getLayoutParams();
                int btnWidth = buttonParams.width;
                int btnHeight = buttonParams.height;
                switch (style) {
                    case 4:
                        // Button is 3/7 of the ad width and 4/9 as tall as wide; e.g. adWidth 700
                        // gives 300 by 133 with integer division.
                        btnWidth = adWidth * 3 / 7;
                        btnHeight = btnWidth * 4 / 9;
                        break;
                    case 5:
                        // Style 5 sets only the height, to a sixth of the ad, and keeps the
                        // layout's button width.
                        btnHeight = adHeight / 6;
                        break;
                    case 6:
                        try {
                            // The cast assumes the frame sits in a RelativeLayout; if it fails,
                            // only this top margin is skipped and sizing continues.
                            RelativeLayout.LayoutParams normalParams = (RelativeLayout.LayoutParams) mediaFrame.getLayoutParams();
                            normalParams.topMargin = adHeight / 20;
                            mediaFrame.setLayoutParams(normalParams);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        btnWidth = adWidth * 3 / 7;
                        btnHeight = btnWidth * 4 / 9;
                        break;
                    default:
                        break;
                }
                // The height only ever shrinks to the computed value, while the width is always
                // replaced; e.g. a layout height of 100 against a computed 133 stays 100.
                if (buttonParams.height > btnHeight) {
                    buttonParams.height = btnHeight;
                }
                buttonParams.width = btnWidth;

                // Text size comes from the final button height: 100 px gives 100 * 2 / 5 = 40,
                // converted by dpToPx; the description gets it unchanged and the title 5 more.
                float btnSize = DensityUtils.dpToPx(getContext(), buttonParams.height * 2 / 5);
                // Only the button text is capped at 18
                ctaButton.setTextSize(btnSize > 18 ? 18 : btnSize);
                ctaButton.setLayoutParams(buttonParams);
                descLabel.setTextSize(btnSize);
                TextView titleView = (TextView) rootLayout.findViewById(R.id.title_text);
                if (titleView != null) {
                    titleView.setTextSize(btnSize + 5);
                }
            } else {
                switch (style) {
                    case 1:
                        // Style 1 fills the parent with -1 (MATCH_PARENT) and sets the fields to
                        // the full screen, so the config written below holds the screen size
                        // rather than the configured values.
                        adLayoutParams.width = -1;
                        adLayoutParams.height = -1;
                        adLayoutParams.topMargin = 0;
                        adLayoutParams.leftMargin = 0;
                        adWidth = screenWidth;
                        adHeight = screenHeight;
                        marginLeft = 0;
                        marginTop = 0;
                        mediaFrame.setRatio(16 / 9f);
                        break;
                    case 3:
                        // Style 3 is 4:3; e.g. a width of 720 gives a height of 540, stored in
                        // both the params and adHeight.
                        adLayoutParams.height = adHeight = adLayoutParams.width * 3 / 4;
                        if (titleLabel != null) {
                            // Pixel sizes scale from a 720 px reference width: at 720 the title is
                            // 40 px and the description 33 px.
                            titleLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, adWidth * 40 / 720);
                        }
                        if (descLabel != null) {
                            descLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, adWidth * 33 / 720);
                        }
                        if (ctaButton != null) {
                            ViewGroup.LayoutParams buttonParams = ctaButton.getLayoutParams();
                            // The button is half the ad width and 110/598 of it tall; e.g. adWidth
                            // 598 gives 299 by 110, and its text is 4/10 of dpToPx of that height.
                            buttonParams.width = adWidth / 2;
                            buttonParams.height = adWidth * 110 / 598;
                            ctaButton.setTextSize(DensityUtils.dpToPx(getContext(),
                                    adWidth * 110f / 598f) * 4 / 10);
                            ctaButton.setLayoutParams(buttonParams);
                        }
                        ImageView borderView = (ImageView) rootLayout.findViewById(R.id.t2v);
                        Glide.with(getContext()).load(R.drawable.native_msg_gif_border).into(borderView);

                        break;

                    // Style 2 keeps the square geometry with no further changes.
                    case 2:

                        break;
                    // Reached only by style 0, since 1 to 3 have their own cases and 4 to 6 took
                    // the other branch.
                    default:
                        if (titleLabel != null) {
                            titleLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, adWidth * 30 / 720);
                        }
                        if (descLabel != null) {
                            descLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, adWidth * 33 / 720);
                        }
                        if (iconView != null) {
                            ViewGroup.LayoutParams imgParams = iconView.getLayoutParams();
                            // The icon is a square 54/720 of the ad width; e.g. 720 gives 54 px.
                            imgParams.width = adWidth * 18 * 3 / 720;
                            imgParams.height = imgParams.width;
                            iconView.setLayoutParams(imgParams);
                        }
                        if (ctaButton != null) {
                            ViewGroup.LayoutParams buttonParams = ctaButton.getLayoutParams();
                            buttonParams.width = adWidth / 2;
                            buttonParams.height = adWidth * 110 / 598;
                            ctaButton.setTextSize(DensityUtils.dpToPx(getContext(),
                                    adWidth * 110f / 598f) * 4 / 10);
                            ctaButton.setLayoutParams(buttonParams);
                        }
                        ImageView gifView = (ImageView) rootLayout.findViewById(R.id.t2v);
                        Glide.with(getContext()).load(R.drawable.native_msg_gif_border).into(gifView);
                        break;
                }
            }

            // The geometry is applied only after every style adjustment, so the values written
            // back match what is shown.
            setLayoutParams(adLayoutParams);

            adEvent.putConfig(XorCipher.decrypt(new byte[]{}, 136), adWidth + "");
            adEvent.putConfig(StringDecoder.decrypt2(new byte[]{}, 42), adHeight + "");
            adEvent.putConfig(XorCipher.decrypt(new byte[]{}, 103), marginLeft + "");
            adEvent.putConfig(XorCipher.decrypt(new byte[]{}, 93), marginTop + "");
        } catch (Exception e) {
            // canShow is left unchanged here; only the false result signals the failure.
            adEvent.report(StringDecoder.decrypt2(new byte[]{}, 17), StringDecoder.decrypt2(new byte[]{}, 233), "", "");
            LogUtils.error(StringDecoder.decrypt2(new byte[]{}, 206),
                    StringDecoder.decrypt2(new byte[]{}, 246) + adEvent.formatCode() + StringDecoder.decrypt2(new byte[]{}, 145), e);
            return false;
        }
        return true;
    }

    @Override
    public void bind(ActivityHost item, String href) {
        // The close view becomes visible only after the inherited bind, after getDelayMillis when
        // it is positive and at once when it is zero or less.
        super.bind(item, href);
        int delayMillis = getDelayMillis(adEvent);
        if (delayMillis > 0) {
            // A no-argument Handler posts to the calling thread's Looper, so bind must run on a
            // thread that has one.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    closeView.setVisibility(View.VISIBLE);
                }
            }, delayMillis);
        } else {
            closeView.setVisibility(View.VISIBLE);
        }
    }

    public final void bindListeners() {
        // Swallow clicks on the ad container itself
        setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        // Closing goes straight to destroy, which also recycles the background bitmap.
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                destroy();
            }
        });

        // Only layouts that have a button get the download listener.
        if (ctaButton != null) {
            setDownloadListener(ctaButton);
        }
    }

    @Override
    public String getAdLabel() {
        // Returns a fixed label string.
        return StringDecoder.decrypt2(new byte[]{}, 223);
    }
}
