/*
 * Renders a popup ad on top of BaseAdView: initViews inflates a landscape or portrait layout,
 * fills its title, description and action button from the material, shows the host app's name,
 * version and icon, and builds a 4-second countdown. The image or video is placed into mediaFrame
 * by setImageViewParams or setMediaViewParams, and each also attaches the logo row at the bottom
 * right; both depend on the mediaFrame and logoLayout that initViews assigns. show starts the
 * countdown, which updates the close text on each tick and dismisses the popup when it ends, and
 * dismiss cancels it.
 */
package adsdk.core.ui.ad.popup;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jh.nxrs.mi.R;
import com.dranevia.RippleButton;
import com.ratio.ErrorHandler;

import ad.gg.view.BaseAdView;
import ads.video.AdViewHolder;
import ads.video.VideoAdViewImpl;
import app.ads.manager.ActivityHost;
import app.ads.manager.AdBannerHolder;
import app.config.loader.PromoManager;
import app.common.system.android.storage.LogUtils;
import app.charge.decode.StringDecoder;
import app.charge.decode.XorCipher;
import adsdk.core.common.util.image.ImageLoader;

public class LogWriter extends BaseAdView {
    /**
     * Container found in the inflated layout; it takes the aspect ratio and screen orientation and
     * holds the media, the cover and the logo row.
     */
    public ErrorHandler mediaFrame;
    public TextView closeView;
    /**
     * Created in initViews, started only in show and cancelled in dismiss.
     */
    public CountDownTimer countDownTimer;
    public ViewGroup rootLayout;
    /**
     * One instance shared by both media setters; a view can have only one parent, so only one of
     * them may add it per popup.
     */
    public LinearLayout logoLayout;

    public LogWriter(Context activity, VideoAdViewImpl e) {
        super(activity, e);
    }

    private void setListener(RippleButton btn) {
        // 点击
        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
        // Going through this class's dismiss also stops the countdown before the base dismiss
        // runs.
        closeView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The download handler is attached to the button's inner view, the one whose id initViews
        // sets to action_button.
        setDownloadListener(btn.getButtonView());
    }

    @Override
    public void setImageViewParams(Bitmap bitmap) {
        // A missing bitmap is reported as a failure through adEvent when its video listener is not
        // -1, and otherwise as LOAD_FAILED through AdBannerHolder; canShow is then cleared and
        // nothing is added to mediaFrame.
        if (bitmap == null) {
            LogUtils.warn(XorCipher.decrypt(new byte[]{ }, 136), XorCipher.decrypt(new byte[]{ }, 249));
            if (adEvent.getVideoListener() != -1) {
                adEvent.notifyFailure(XorCipher.decrypt(new byte[]{ }, 235), "");
            } else {
                AdBannerHolder.report(adEvent.resolveKey(StringDecoder.decrypt2(new byte[]{ }, 29)), AdBannerHolder.ReportType.LOAD_FAILED, adEvent.getParams());
            }
            canShow = false;
            return;
        }

        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.ad_image);
        // 获取宽高
        int drawableWidth = bitmap.getWidth();
        int drawableHeight = bitmap.getHeight();

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        // 修改图片宽高
        if ((float) drawableWidth < 150.0f || (float) drawableHeight < 150.0f) {
            layoutParams.width = drawableWidth;
            layoutParams.height = drawableHeight;
        }
        // Only wider-than-tall images change the frame ratio, for example 640x480 gives 1.3333;
        // square and portrait images keep the ratio the frame already had.
        if (drawableWidth > drawableHeight) {
            mediaFrame.setRatio(drawableWidth * 1.0f / drawableHeight);
        }
        mediaFrame.addView(imageView, layoutParams);
        FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams1.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        // Added after the image so the logo draws above it.
        mediaFrame.addView(logoLayout, layoutParams1);
        setGGLogo(logoLayout);
    }

    @Override
    public void setMediaViewParams(View videoView) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        // Video is always framed at 4:3, whatever its real size.
        mediaFrame.setRatio(1.3333334f);
        LogUtils.warn(XorCipher.decrypt(new byte[]{ }, 235), XorCipher.decrypt(new byte[]{ }, 231) + 1.3333334f);

        // With a null bitmap, bindCover loads the cover from getImageUrl; it is added before the
        // video, so the video sits above the cover.
        this.bindCover(mediaFrame, null);
        mediaFrame.addView(videoView, layoutParams);

        FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams1.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        mediaFrame.addView(logoLayout, layoutParams1);
        setGGLogo(logoLayout);
    }

    @Override
    public void initViews() {
        // A rotate value of 0 selects the landscape layout and frame orientation 0; any other
        // value selects portrait and 1.
        int ads_rotate = PromoManager.getInstance().getRotate();
        if (ads_rotate == 0) {
            rootLayout = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.popup_ad_landscape, null);
        } else {
            rootLayout = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.popup_ad_portrait, null);
        }
        TextView title = rootLayout.findViewById(R.id.title_text);
        closeView = rootLayout.findViewById(R.id.close_text);
        mediaFrame = rootLayout.findViewById(R.id.media_layout);
        TextView subtitle = rootLayout.findViewById(R.id.desc_text);
        RippleButton btn = rootLayout.findViewById(R.id.ripple_button);
        // The button's inner view takes the action_button id so that the builder below can map it
        // as the text view.
        btn.getButtonView().setId(R.id.action_button);

        logoLayout = new LinearLayout(getContext());
        logoLayout.setOrientation(LinearLayout.HORIZONTAL);
        logoLayout.setId(R.id.logo_layout);

        // The builder maps resource ids in rootLayout to their roles and is stored in the
        // inherited builder field.
        AdViewHolder.Builder builder = new AdViewHolder.Builder(rootLayout);
        builder.setTextViewId(R.id.action_button);
        builder.setContentId(R.id.title_text);
        builder.setContentId2(R.id.desc_text);
        builder.setFrameId(R.id.media_layout);
        builder.setLayoutId(R.id.logo_layout);
        this.builder = builder;

        if (ads_rotate == 0) {
            mediaFrame.setScreenOrientation(0);
        } else {
            mediaFrame.setScreenOrientation(1);
        }
        // 时间监听
        countDownTimer = new CountDownTimer(4 * 1000L, 100) {
            @Override
            public void onTick(long l) {
                long j = l / 1000;
                // The j < 4 check skips a tick that reports the full 4000 ms, which would
                // otherwise display 5.
                if (closeView != null && j < 4) {
                    closeView.setVisibility(VISIBLE);
                    closeView.setText(XorCipher.decrypt(new byte[]{ }, 134) + (j + 1) + StringDecoder.decrypt2(new byte[]{ }, 39));
                }
            }

            @Override
            public void onFinish() {
                // With no user action, the popup closes itself when the countdown ends.
                dismiss();
            }
        };
        // 白色底色
        View ggcobtainerLayout = rootLayout.findViewById(R.id.ad_container);
        ggcobtainerLayout.setBackgroundColor(Color.WHITE);
        ggcobtainerLayout.setPadding(0, 0, 0, 0);
        // The cast requires the parent of ad_container to be a FrameLayout, otherwise a
        // ClassCastException is thrown.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) ggcobtainerLayout.getLayoutParams();
        lp.setMargins(0, 0, 0, 0);
        ggcobtainerLayout.setLayoutParams(lp);
        // The container is registered as clickable before the material check, so it counts as a
        // click view even when no material is present.
        clickViews.add(ggcobtainerLayout);
        // With no material, initViews stops here: no texts, app info or listeners are set, and
        // rootLayout is never added to this view.
        if (material == null) {
            return;
        }
        if (btn != null) {
            btn.setButtonColor(Color.parseColor(XorCipher.decrypt(new byte[]{ }, 36)));
            btn.setRipplesColor(Color.parseColor(StringDecoder.decrypt2(new byte[]{ }, 11)));
        }

        // The names are swapped: titleStr holds the material description and subtitleStr holds the
        // material title. With an empty description and a title of "X", both the title view and
        // the description view show "X".
        String titleStr = !TextUtils.isEmpty(material.getDescription()) ? material.getDescription() : "";
        String subtitleStr = !TextUtils.isEmpty(material.getTitle()) ? material.getTitle() : StringDecoder.decrypt2(new byte[]{ }, 215);
        String btnStr = !TextUtils.isEmpty(material.getButtonText()) ? material.getButtonText() : XorCipher.decrypt(new byte[]{ }, 30);

        // The title view shows the material title, or the fallback string when the title is empty.
        if (title != null && !TextUtils.isEmpty(subtitleStr)) {
            title.setText(subtitleStr);
        }

        // The description view shows the description when it has one and falls back to the title
        // text otherwise.
        if (!TextUtils.isEmpty(titleStr) || !TextUtils.isEmpty(subtitleStr)) {
            String desc = TextUtils.isEmpty(titleStr) ? subtitleStr : titleStr;
            subtitle.setVisibility(VISIBLE);
            subtitle.setText(desc);
        }

        clickViews.add(mediaFrame);
        clickViews.add(btn);
        btn.getButtonView().setText(btnStr);
        // This reads views from rootLayout, so it must run after the inflation above.
        bindAppInfo();
        setListener(btn);
        LogUtils.warn(StringDecoder.decrypt2(new byte[]{ }, 37), XorCipher.decrypt(new byte[]{ }, 72));

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // The inflated layout fills this view only at the end, after all its children are
        // configured.
        addView(rootLayout, params);
    }

    /**
     * If a bitmap is given, it adds that image and the overlay right away. If not, and getImageUrl
     * is not empty, it adds an empty image view and the overlay, then fills the image when loading
     * finishes; an empty URL adds nothing. In both cases the overlay is added second, so it covers
     * the cover image.
     */
    public final void bindCover(ErrorHandler contentArea, final Bitmap m) {

        if (m != null) {
            ImageView imageView = createImageView(getContext(), m);
            contentArea.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

            ImageView shadowView = new ImageView(getContext());
            //设置ImageView图片加载完整显示
            shadowView.setScaleType(ImageView.ScaleType.FIT_XY);
            //设置覆盖在封面上的图片
            shadowView.setImageResource(R.drawable.cover_overlay);
            contentArea.addView(shadowView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        } else {
            String coverImgUrl = getImageUrl();

            if (!TextUtils.isEmpty(coverImgUrl)) {
                final ImageView imageView = createImageView(getContext(), null);
                contentArea.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

                ImageView shadowView = new ImageView(getContext());
                //设置ImageView图片加载完整显示
                shadowView.setScaleType(ImageView.ScaleType.FIT_XY);
                //设置覆盖在封面上的图片
                shadowView.setImageResource(R.drawable.cover_overlay);

                contentArea.addView(shadowView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

                loadImage(coverImgUrl, new ImageLoader.ImageLoadListener() {
                    @Override
                    public void onLoaded(String url, Bitmap bitmap) {
                        // If adEvent has been cleared by the time loading completes, the bitmap is
                        // dropped and the image view stays empty.
                        if (adEvent == null) {
                            LogUtils.info(StringDecoder.decrypt2(new byte[]{ }, 181), StringDecoder.decrypt2(new byte[]{ }, 79));
                            return;
                        }
                        if (bitmap == null) {
                            LogUtils.warn(StringDecoder.decrypt2(new byte[]{ }, 18), StringDecoder.decrypt2(new byte[]{ }, 152));
                            return;
                        }
                        LogUtils.warn(XorCipher.decrypt(new byte[]{ }, 244), StringDecoder.decrypt2(new byte[]{ }, 199));
                        imageView.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onFailed(String url, String e) {
                        LogUtils.warn(XorCipher.decrypt(new byte[]{ }, 177), XorCipher.decrypt(new byte[]{ }, 96) + e);
                    }
                });
            }
        }
        LogUtils.warn(XorCipher.decrypt(new byte[]{ }, 95), StringDecoder.decrypt2(new byte[]{ }, 200));
    }

    /**
     * Reads the host application's own label, versionName and icon from its package, not the
     * advertised app's. Only NameNotFoundException is caught; it leaves the three views unchanged.
     */
    public final void bindAppInfo() {
        TextView appTitle = rootLayout.findViewById(R.id.app_name);
        TextView appVerson = rootLayout.findViewById(R.id.app_version);
        ImageView appIcon = rootLayout.findViewById(R.id.app_icon);
        try {
            PackageManager pm = getContext().getPackageManager();
            //获取包信息
            PackageInfo packageInfo = pm.getPackageInfo(getContext().getPackageName(), 0);
            //获取应用名称的资源id
            int labelRes = packageInfo.applicationInfo.labelRes;
            String appName = getContext().getResources().getString(labelRes);
            appTitle.setText(appName);
            appVerson.setText(packageInfo.versionName);
            appIcon.setImageDrawable(packageInfo.applicationInfo.loadIcon(pm));

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        if (countDownTimer != null) {
            // Cancelling first keeps a later tick or onFinish from firing after the view is gone.
            countDownTimer.cancel();
        }
        super.dismiss();
    }

    @Override
    public boolean applyLayoutParams() {
        // The popup fills its parent, centered, and the method returns true.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        setLayoutParams(params);
        return true;
    }

    @Override
    public void show(ActivityHost act, String eventId) {
        super.show(act, eventId);
        // The countdown begins only after the base show has run, so the close text and
        // auto-dismiss are timed from display, not from creation.
        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }

    @Override
    public String getAdTag() {
        // The tag is a constant string decoded on every call.
        return StringDecoder.decrypt2(new byte[]{ }, 103);
    }
}
