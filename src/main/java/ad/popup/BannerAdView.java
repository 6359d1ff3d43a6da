/*
 * Lays out a banner ad from server-supplied rectangles. initViews builds a container FrameLayout
 * that holds an image frame, a background view and a text view, and hands the container to an
 * AdViewHolder.Builder. bindData requests the ad JSON through adEvent, places the three children
 * inside their shared bounding box, then adds the logo row and registers the click targets.
 * setImageViewParams and setMediaViewParams fill imageFrame, which is assigned only in initViews,
 * so initViews has to run before any of them.
 */
package ad.popup;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jh.nxrs.mi.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ad.gg.view.BaseAdView;
import ads.video.AdViewHolder;
import ads.video.VideoAdViewImpl;
import app.codec.text.strings.decoder.StringDecoder;
import app.codec.text.strings.decoder.TextDecoder;
import app.common.system.android.storage.LogUtils;

public class BannerAdView extends BaseAdView {

    public FrameLayout container;
    public View background;
    public FrameLayout imageFrame;
    public TextView info;
    public LinearLayout adView;

    /**
     * Only forwards to BaseAdView and logs the impl; the views come from initViews, not from this
     * constructor.
     */
    public BannerAdView(@NonNull Context context, VideoAdViewImpl impl) {
        super(context, impl);
        LogUtils.info(TextDecoder.decode(new byte[]{}, 207), StringDecoder.decode(new byte[]{}, 24) + impl);
    }

    @Override
    public void setImageViewParams(Bitmap bitmap) {
        // Each call adds another ImageView to imageFrame without removing earlier children, so
        // repeated calls stack images.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setId(R.id.mbv);
        imageView.setImageBitmap(bitmap);
        FrameLayout.LayoutParams imageLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageLayoutParams.gravity = Gravity.CENTER;
        imageFrame.addView(imageView, imageLayoutParams);
    }

    @Override
    public void setMediaViewParams(View mMediaView) {
        // The media view fills the image frame in the same way as the bitmap image, so both follow
        // the rectangle that bindData gives imageFrame.
        FrameLayout.LayoutParams mediaViewParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mediaViewParams.gravity = Gravity.CENTER;
        imageFrame.addView(mMediaView, mediaViewParams);
    }

    @Override
    public void initViews() {
        // The children are created here with no size. The order in which they are added sets the
        // drawing order: imageFrame first, so it sits beneath background and info.
        imageFrame = new FrameLayout(getContext());
        background = new View(getContext());
        info = new TextView(getContext());
        container = new FrameLayout(getContext());
        adView = new LinearLayout(getContext());
        adView.setOrientation(LinearLayout.HORIZONTAL);
        container.addView(imageFrame);
        container.addView(background);
        container.addView(info);
        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(container, containerParams);
        imageFrame.setId(R.id.p0b);
        background.setId(R.id.wgm);
        info.setId(R.id.z0k);
        // Color 0 is fully transparent, so background and info stay invisible until bindData finds
        // a usable color.
        background.setBackgroundColor(0);
        info.setBackgroundColor(0);
        adView.setId(R.id.q5i);
        // The holder is given only the text, frame and layout IDs. backgroundId, contentId and
        // logoId keep the int default 0.
        builder = new AdViewHolder.Builder(container)
                .setTextViewId(R.id.z0k)
                .setFrameId(R.id.p0b)
                .setLayoutId(R.id.q5i);
    }

    @Override
    public boolean bindData() {
        try {
            // A malformed response makes the JSONObject constructor throw JSONException. The catch
            // below then skips all sizing, but the logo and click setup after it still run.
            String adsData = adEvent.request(TextDecoder.decode(new byte[]{}, 109));
            JSONObject jsonObject = new JSONObject(adsData);
            LogUtils.info(StringDecoder.decode(new byte[]{}, 185), TextDecoder.decode(new byte[]{}, 78) + adsData);
            JSONObject style = jsonObject.optJSONObject(TextDecoder.decode(new byte[]{}, 207));
            JSONArray ads = jsonObject.optJSONArray(StringDecoder.decode(new byte[]{}, 163));
            // If the ads array is missing or empty, or the style object is missing, no layout
            // params are set and the children keep their wrap-content defaults.
            if (ads != null && ads.length() > 0 && style != null) {
                JSONObject config1 = ads.optJSONObject(0);
                JSONObject config2 = null;
                // The text rectangle comes from a second ads entry, if one exists. If that entry
                // is absent or not an object, config2 stays null.
                if (ads.length() > 1) {
                    config2 = ads.optJSONObject(1);
                    if (config2 != null) {
                        String backgroundColor = config2.optString(StringDecoder.decode(new byte[]{}, 25));
                        // A color is parsed only when the string is non-empty and contains the
                        // decoded marker. Otherwise the transparent default from initViews stays.
                        if (!TextUtils.isEmpty(backgroundColor) && backgroundColor.contains(TextDecoder.decode(new byte[]{}, 14))) {
                            info.setBackgroundColor(Color.parseColor(backgroundColor));
                        }
                    }
                }
                String backgroundColor = config1.optString(TextDecoder.decode(new byte[]{}, 218));
                if (!TextUtils.isEmpty(backgroundColor) && backgroundColor.contains(StringDecoder.decode(new byte[]{}, 150))) {
                    background.setBackgroundColor(Color.parseColor(backgroundColor));
                }
                int bw, bh, bx, by, tw, th, tx, ty, iw, ih, ix, iy;
                // optInt returns 0 for a missing or non-numeric key, so an absent coordinate
                // places that edge at 0.
                bx = config1.optInt(StringDecoder.decode(new byte[]{}, 68));
                by = config1.optInt(TextDecoder.decode(new byte[]{}, 230));
                bw = config1.optInt(StringDecoder.decode(new byte[]{}, 73));
                bh = config1.optInt(TextDecoder.decode(new byte[]{}, 242));
                int rightBW = bx + bw;
                int bottomBH = by + bh;
                if (config2 != null) {
                    tx = config2.optInt(StringDecoder.decode(new byte[]{}, 156));
                    ty = config2.optInt(StringDecoder.decode(new byte[]{}, 44));
                    tw = config2.optInt(StringDecoder.decode(new byte[]{}, 250));
                    th = config2.optInt(StringDecoder.decode(new byte[]{}, 37));
                } else {
                    // Without a second entry, the text view takes exactly the background
                    // rectangle.
                    tw = bw;
                    th = bh;
                    tx = bx;
                    ty = by;
                }
                int rightTW = tx + tw;
                int bottomTH = ty + th;

                ix = style.optInt(StringDecoder.decode(new byte[]{}, 106));
                iy = style.optInt(StringDecoder.decode(new byte[]{}, 144));
                iw = style.optInt(StringDecoder.decode(new byte[]{}, 93));
                ih = style.optInt(StringDecoder.decode(new byte[]{}, 240));

                // Computes the union of the three rectangles. For background (10,20,100x50), no
                // text entry and image (0,30,80x80): minX 0, minY 20, maxX max(110,80)=110, maxY
                // max(70,110)=110, which gives a 110x90 box.
                int minX = Math.min(Math.min(bx, tx), ix);
                int minY = Math.min(Math.min(by, ty), iy);
                int maxX = Math.max(Math.max(rightBW, rightTW), ix + iw);
                int maxY = Math.max(Math.max(bottomBH, bottomTH), iy + ih);
                int width = maxX - minX;
                int height = maxY - minY;

                FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(width, height);
                // The outer view is placed at the box's corner through its margins. In the example
                // that is left 0, top 20.
                containerParams.topMargin = minY;
                containerParams.leftMargin = minX;
                setLayoutParams(containerParams);

                FrameLayout.LayoutParams backParams = new FrameLayout.LayoutParams(bw, bh);
                // Each child's margins are its position relative to the box corner. In the example
                // the background gets left 10, top 0, and the image gets left 0, top 10.
                backParams.topMargin = by - minY;
                backParams.leftMargin = bx - minX;
                background.setLayoutParams(backParams);

                FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(tw, th);
                textParams.topMargin = ty - minY;
                textParams.leftMargin = tx - minX;
                info.setLayoutParams(textParams);

                FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(iw, ih);
                imageParams.topMargin = iy - minY;
                imageParams.leftMargin = ix - minX;
                imageFrame.setLayoutParams(imageParams);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The logo row is added after sizing, so it is pinned to the bottom-right of the image
        // frame. It is added even when parsing failed.
        FrameLayout.LayoutParams logoParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        logoParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        imageFrame.addView(adView, logoParams);
        setGGLogo(adView);
        // All three children become click targets whether or not any layout was applied. The
        // method returns true in every case where no unchecked exception escapes.
        clickViews.add(background);
        clickViews.add(imageFrame);
        clickViews.add(info);
        return true;
    }

    @Override
    public String getAdType() {
        return TextDecoder.decode(new byte[]{}, 23);
    }
}
