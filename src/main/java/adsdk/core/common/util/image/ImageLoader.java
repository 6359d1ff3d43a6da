/*
 * Serves only as a holder for ImageLoadListener, which adapts the image cache's Callback. Success
 * goes to onLoaded and errors go to onFailed with the same arguments, so implementers write only
 * those two.
 */
package adsdk.core.common.util.image;

import android.graphics.Bitmap;

import app.net.download.core.cache.AdEventListener;

public class ImageLoader {

    /** The image cache's Callback under other names. */
    public interface ImageLoadListener extends AdEventListener.Callback {
        void onLoaded(String url, Bitmap bitmap);

        void onFailed(String url, String message);

        @Override
        default void onSuccess(String url, Bitmap bitmap) {
            onLoaded(url, bitmap);
        }

        @Override
        default void onError(String url, String message) {
            onFailed(url, message);
        }
    }
}
