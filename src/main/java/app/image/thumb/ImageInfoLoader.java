/*
 * Looks up the SDK's image info for an ad holder and writes the image's pixel width and height
 * into the params map of the holder attached to that image. If the image has URLs, the first one
 * is loaded asynchronously and the size is recorded in the success callback. Otherwise a bitmap
 * already on the image is measured at once. Missing image info is reported as a failure on the
 * holder, and load errors or an image with no source are recorded as events on it.
 */
package app.image.thumb;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.util.HashMap;

import app.common.common.core.core.StringCodec;
import app.charge.decode.StringDecoder;
import app.net.download.core.cache.AdEventListener;
import app.sdk.common.core.report.SdkLog;
import app.sdk.core.app.AdImage;
import app.ads.manager.AdBannerHolder;
import app.sdk.core.common.SdkManager;

public class ImageInfoLoader {
    public static void loadImageInfo(final AdBannerHolder holder) {
        // A null holder has nothing to report to, so the method exits without any event.
        if (holder == null) {
            return;
        }
        final AdImage bannerImage = SdkManager.getInstance().getImageInfo(holder);
        if (bannerImage == null) {
            holder.reportFailure(StringDecoder.decode(new byte[]{}, 162), StringDecoder.decode(new byte[]{}, 10), "", "");
            return;
        }
        // When URLs exist, only index 0 is loaded and any bitmap already set on the image is not
        // measured here.
        if (bannerImage.getImageUrls() != null && bannerImage.getImageUrls().size() > 0) {
            // Load the first image and record its size once it arrives
            String url = bannerImage.getImageUrls().get(0);
            AdEventListener.getInstance().load(SdkManager.getInstance().getApplication(), url, new AdEventListener.Callback() {
                @Override
                public void onSuccess(String path, Bitmap bitmap) {
                    // The check on the stored bitmap keeps the first bitmap delivered; if the
                    // image already holds one, this success changes nothing.
                    if (bitmap != null && bannerImage.getBitmap() == null) {
                        bannerImage.setBitmap(bitmap);
                        // The size goes into the params of the image's own holder, while the debug
                        // title below uses the slot and ad ids of the holder argument.
                        AdBannerHolder imageHolder = bannerImage.getHolder();
                        if (imageHolder == null) {
                            return;
                        }
                        HashMap<String, String> params = imageHolder.getParams();
                        if (params == null) {
                            return;
                        }
                        // A 720x1280 bitmap stores "720" and "1280" as strings.
                        String width = String.valueOf(bitmap.getWidth());
                        params.put(StringDecoder.decode(new byte[]{}, 160), width);
                        String height = String.valueOf(bitmap.getHeight());
                        params.put(StringDecoder.decode(new byte[]{}, 3), height);
                        String title = StringDecoder.decode(new byte[]{}, 174) + holder.getSlotId() + StringDecoder.decode(new byte[]{}, 196) + holder.getAdId();
                        SdkLog.debug(StringCodec.decode(new byte[]{}, 207), title);
                        String categroy = StringDecoder.decode(new byte[]{}, 161) + bitmap.getWidth() + StringCodec.decode(new byte[]{}, 38) + bitmap.getHeight();
                        SdkLog.debug(StringCodec.decode(new byte[]{}, 78), categroy);
                    }
                }

                @Override
                public void onError(String path, String message) {
                    // The bitmap stays unset, so a later call can try the load again.
                    holder.addEvent(StringDecoder.decode(new byte[]{}, 173), StringCodec.decode(new byte[]{}, 84) + path + StringDecoder.decode(new byte[]{}, 20) + message, "", "");
                }
            });
        } else if (bannerImage.getBitmap() != null) {
            // Bitmap is already available: record its size directly
            AdBannerHolder imageHolder = bannerImage.getHolder();
            if (imageHolder == null) {
                return;
            }
            HashMap<String, String> params = imageHolder.getParams();
            if (params == null) {
                return;
            }
            // This does the same measurement as the callback, but synchronously and without the
            // debug log.
            String width = String.valueOf(bannerImage.getBitmap().getWidth());
            params.put(StringDecoder.decode(new byte[]{}, 84), width);
            String height = String.valueOf(bannerImage.getBitmap().getHeight());
            params.put(StringDecoder.decode(new byte[]{}, 124), height);
        } else if (TextUtils.isEmpty(bannerImage.getLocalPath()) && bannerImage.getImageData() == null && !TextUtils.equals(bannerImage.getImageType(), StringCodec.decode(new byte[]{}, 14))) {
            // This is reached only with no URLs, no bitmap, no local path and no image data, and
            // one decoded image type is exempt from this event.
            holder.addEvent(StringCodec.decode(new byte[]{}, 170), StringCodec.decode(new byte[]{}, 76), "", "");
        }
    }
}
