/*
 * Lets an implementer write only onLoaded: the cache's onSuccess forwards to it with the same url
 * and bitmap, and onError is not redirected here.
 */
package ad.core.util.android.image.loader;

import android.graphics.Bitmap;

import app.net.download.core.cache.AdEventListener;

/** The image cache's Callback with its success under another name. */
public interface ImageLoadListener extends AdEventListener.Callback {
    void onLoaded(String url, Bitmap bitmap);

    @Override
    default void onSuccess(String url, Bitmap bitmap) {
        onLoaded(url, bitmap);
    }
}
