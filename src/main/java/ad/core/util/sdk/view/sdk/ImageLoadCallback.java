/*
 * Adapts the image cache's Callback to two renamed methods. Success goes to onBitmapLoaded and
 * errors go to onLoadFailed, each with the same url and bitmap or message, so implementers
 * override only those two.
 */
package ad.core.util.sdk.view.sdk;

import android.graphics.Bitmap;

import app.net.download.core.cache.AdEventListener;

/** The image cache's Callback under other names. */
public interface ImageLoadCallback extends AdEventListener.Callback {
    void onBitmapLoaded(String url, Bitmap bitmap);

    void onLoadFailed(String url, String message);

    @Override
    default void onSuccess(String url, Bitmap bitmap) {
        onBitmapLoaded(url, bitmap);
    }

    @Override
    default void onError(String url, String message) {
        onLoadFailed(url, message);
    }
}
