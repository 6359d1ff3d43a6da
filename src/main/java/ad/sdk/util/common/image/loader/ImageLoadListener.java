/*
 * Adapts the image cache's Callback to onLoaded and onLoadFailed. Success and error are forwarded
 * with their url and bitmap or message unchanged, so implementers supply just these two methods.
 */
package ad.sdk.util.common.image.loader;

import android.graphics.Bitmap;

import app.net.download.core.cache.AdEventListener;

/** The image cache's Callback under other names. */
public interface ImageLoadListener extends AdEventListener.Callback {
    void onLoaded(String url, Bitmap bitmap);

    void onLoadFailed(String url, String message);

    @Override
    default void onSuccess(String url, Bitmap bitmap) {
        onLoaded(url, bitmap);
    }

    @Override
    default void onError(String url, String message) {
        onLoadFailed(url, message);
    }
}
