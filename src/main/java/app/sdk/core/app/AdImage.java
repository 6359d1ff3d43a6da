/*
 * Holds one ad event's image data as SdkManager fills it in: candidate URLs, and possibly a
 * bitmap, a local path, raw bytes and a type. Only the bitmap has a setter; the other fields are
 * public and may stay null.
 */
package app.sdk.core.app;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

import app.ads.manager.AdBannerHolder;

/** An ad's image: its URLs, or a bitmap, file or bytes once it has one; its event. */
public class AdImage {
    public final AdBannerHolder holder;
    /**
     * Never null; it starts empty, and SdkManager adds at most one URL.
     */
    public final List<String> imageUrls = new ArrayList<>();
    public Bitmap bitmap;
    public String localPath;
    public byte[] imageData;
    public String imageType;

    public AdImage(AdBannerHolder holder) {
        this.holder = holder;
    }

    public AdBannerHolder getHolder() {
        return holder;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getLocalPath() {
        return localPath;
    }

    public byte[] getImageData() {
        return imageData;
    }

    public String getImageType() {
        return imageType;
    }
}
