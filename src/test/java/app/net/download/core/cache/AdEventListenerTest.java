/*
 * Checks that AdEventListener, used as an image cache, returns a bitmap earlier written with
 * saveToDisk and hands it to the callback on the main looper. The test writes a real PNG under a
 * URL, asks load for that URL, then pumps the main looper until the callback has run.
 */
package app.net.download.core.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;

import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdEventListenerTest {


    @Test
    public void aCachedImageComesFromDiskOnTheMainThread() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 6 x 4 bitmap encoded as PNG; the width and height asserted below show the saved bytes
        // were really decoded.
        Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        String url = "http://localhost/ad/1.png";
        AdEventListener cache = AdEventListener.getInstance();
        cache.saveToDisk(context, url, png.toByteArray());

        // One-element arrays let the anonymous callback store results that the test thread reads
        // afterwards.
        final Bitmap[] loaded = new Bitmap[1];
        final boolean[] onMain = new boolean[1];
        cache.load(context, url, new AdEventListener.Callback() {
            @Override
            public void onSuccess(String u, Bitmap bitmap) {
                onMain[0] = Looper.myLooper() == Looper.getMainLooper();
                loaded[0] = bitmap;
            }

            @Override
            public void onError(String u, String message) {
            }
        });
        // Waits at most about 5 seconds (500 rounds of 10 ms), idling the main looper each round
        // so a result posted from another thread is delivered; if none arrives, loaded[0] stays
        // null and the getWidth call below fails.
        for (int i = 0; i < 500 && loaded[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(6, loaded[0].getWidth());
        assertEquals(4, loaded[0].getHeight());
        assertTrue(onMain[0]);
    }
}
