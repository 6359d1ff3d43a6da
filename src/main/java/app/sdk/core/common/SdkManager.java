/*
 * Caches one AdImage per ad key in a process-wide map, built the first time an event with material
 * asks for it. Later calls return the cached entry unchanged, even if the event's material has
 * changed since.
 */
package app.sdk.core.common;

import android.app.Application;
import android.text.TextUtils;

import java.util.HashMap;

import ads.video.VideoAdViewImpl;
import app.ads.manager.AdBannerHolder;
import app.bootstrap.AppContextHolder;
import app.sdk.core.app.AdImage;

/** The ads' images, one an event, taken from the event's material (its image URL or cover bitmap). */
public class SdkManager {
    private static final SdkManager instance = new SdkManager();

    public final HashMap<String, AdImage> images = new HashMap<>();

    public static SdkManager getInstance() {
        return instance;
    }

    public Application getApplication() {
        return AppContextHolder.getInstance().getApplication();
    }

    /** The event's image; null while it has no material. */
    public synchronized AdImage getImageInfo(AdBannerHolder holder) {
        VideoAdViewImpl material = holder.getView();
        if (material == null) {
            return null;
        }
        // The method being synchronized guards this check-then-put on a plain HashMap; holders
        // with the same ad key share one image.
        AdImage image = images.get(holder.getAdKey());
        if (image == null) {
            image = new AdImage(holder);
            // The material's title text is stored as the image URL; an empty title leaves the list
            // empty.
            if (!TextUtils.isEmpty(material.getTitle())) {
                image.imageUrls.add(material.getTitle());
            }
            image.setBitmap(material.getCoverBitmap());
            images.put(holder.getAdKey(), image);
        }
        return image;
    }
}
