/*
 * Fetches images over HTTP with OkHttp, stores them as files in an app-private directory and hands
 * decoded bitmaps to callbacks. load takes one of three paths: a url already on disk is decoded on
 * a TaskExecutor worker, a url whose download is in flight only joins its waiting callback set,
 * and any other url is requested asynchronously. A downloaded response is either saved unchanged
 * when it is small, or decoded with a sample size and recompressed by compressAndSave before
 * saving. cachedPaths and waitingCallbacks are shared by the caller thread, the OkHttp callback
 * thread and the main thread, where notifySuccess and notifyError deliver results and then drop
 * the url's entry.
 */
package app.net.download.core.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.bumptech.glide.Glide;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.common.system.android.storage.HashUtils;
import app.common.system.android.storage.LogUtils;
import app.common.system.android.storage.MainThread;
import app.net.download.core.base.SingletonBase;
import app.task.Task;
import app.task.TaskExecutor;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import app.crypto.codec.util.strings.StringDecoder;
import app.charge.decode.XorCipher;

/**
 * Downloads images, keeps them in a private disk cache and notifies the callbacks waiting for each url.
 */
public class AdEventListener extends SingletonBase {
    public static AdEventListener getInstance() {
        return SingletonBase.getInstance(AdEventListener.class);
    }


    public OkHttpClient httpClient;
    /**
     * Maps a requested url to the absolute path of its cache file; an entry is added only after
     * saveToDisk writes the file, and LruCache's default sizing caps it at 500 entries.
     */
    public LruCache<String, String> cachedPaths;
    /**
     * Keyed by the url the caller passed in, not the rewritten request address; the presence of a
     * key is what marks a download as in flight, so later load calls for the same url join it
     * instead of issuing another request.
     */
    public ConcurrentHashMap<String, Set<Callback>> waitingCallbacks;

    /**
     * When a result is delivered through notifySuccess, each callback receives its own RGB_565
     * copy of the decoded bitmap rather than a shared instance.
     */
    public interface Callback {
        void onSuccess(String url, Bitmap bitmap);
        void onError(String url, String message);
    }

    @Deprecated
    public AdEventListener() {
        this.httpClient = new OkHttpClient();
        this.cachedPaths = new LruCache<>(500);
        this.waitingCallbacks = new ConcurrentHashMap<>();

        new LruCache<String, String>(500);
    }

    /**
     * Rounds the initial estimate up to a power of two when it is 8 or less and to a multiple of 8
     * above that; for example 3 becomes 4, 9 becomes 16 and 17 becomes 24.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int maxSize, int maxPixel) {
        int initialSize = computeInitialSampleSize(options, maxSize, maxPixel);

        int roundedSize;
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }

        return roundedSize;
    }

    public static int computeInitialSampleSize(BitmapFactory.Options options,
                                                int minSideLength, int maxPixel) {
        double w = options.outWidth;
        double h = options.outHeight;

        // A maxPixel of -1 disables the pixel limit; otherwise the bound is the smallest factor
        // whose square divides the area under maxPixel, e.g. 2048x1536 with 262144 gives
        // ceil(sqrt(12)) = 4.
        int lowerBound = (maxPixel == -1) ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxPixel));

        // A minSideLength of -1 leaves the upper bound at 128, so with only a pixel limit the
        // lower bound always wins.
        int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));

        // When the two limits conflict, the pixel limit takes priority so the decoded area never
        // exceeds maxPixel.
        if (upperBound < lowerBound) {
            return lowerBound;
        }

        if ((maxPixel == -1) && (minSideLength == -1)) {
            return 1;
        } else if (minSideLength == -1) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }

    /**
     * Picks the unit by thresholds of 1024, 1024^2 and 1024^3, divides by that unit and appends
     * the matching suffix; for example 1536 bytes is formatted as 1.5 with the second suffix, and
     * zero returns a fixed string without formatting.
     */
    public static String formatSize(long sizeInBytes) {
        DecimalFormat decimalFormat = new DecimalFormat(StringDecoder.decrypt2(new byte[]{ }, 224));

        String tSize = "";
        if (sizeInBytes == 0) {
            return StringDecoder.decrypt2(new byte[]{ }, 244);
        } else if (sizeInBytes < 1024) {
            tSize = decimalFormat.format((double) sizeInBytes) + XorCipher.decrypt(new byte[]{ }, 14);
        } else if (sizeInBytes < 1048576) { // 1024 * 1024
            tSize = decimalFormat.format(sizeInBytes / 1024.0) + XorCipher.decrypt(new byte[]{ }, 45);
        } else if (sizeInBytes < 1073741824) { // 1024 * 1024 * 1024
            tSize = decimalFormat.format(sizeInBytes / 1048576.0) + StringDecoder.decrypt2(new byte[]{ }, 9);
        } else {
            tSize = decimalFormat.format(sizeInBytes / 1073741824.0) + XorCipher.decrypt(new byte[]{ }, 138);
        }

        return tSize;
    }

    /**
     * Decodes the bytes at full size; BitmapFactory yields null when the data is not a decodable
     * image, and that null is returned as is.
     */
    public static Bitmap decodeBitmap(byte[] imageBytes) {

        BitmapFactory.Options opts = new BitmapFactory.Options();

        opts.inSampleSize = 1;

        ByteArrayInputStream bais = new ByteArrayInputStream(imageBytes);

        SoftReference<Bitmap> sftBmp = new SoftReference<Bitmap>(BitmapFactory.decodeStream(bais, null, opts));

        Bitmap bitmap = sftBmp.get();

        try {
            bais.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * Callbacks for a fresh download are reached only through waitingCallbacks, so every one
     * registered for the url is answered together when the request finishes.
     */
    public void load(final Context context, final String url, final Callback callback) {
        String imageUrl = null;
        if (isCached(url)) {
            LogUtils.warn(XorCipher.decrypt(new byte[]{ }, 5), StringDecoder.decrypt2(new byte[]{ }, 193) + url);
            loadFromDisk(url, callback);
        } else if (waitingCallbacks.containsKey(url)) {
            LogUtils.warn(XorCipher.decrypt(new byte[]{ }, 116), XorCipher.decrypt(new byte[]{ }, 186) + url);
            Set<Callback> callbacks = waitingCallbacks.get(url);
            if (callbacks == null) {
                callbacks = new HashSet<>();
            }
            callbacks.add(callback);
        } else {

            try {
                // The tail after the last separator is URL-encoded when it matches the isUrl
                // pattern, so an address embedded as the final segment is sent as a single encoded
                // segment; without a separator the url is requested unchanged.
                int index = url.lastIndexOf(StringDecoder.decrypt2(new byte[]{ }, 7));

                imageUrl = url;

                if (index >= 0) {
                    String potentialImageUrl = url.substring(index + 1);

                    if (isUrl(potentialImageUrl)) {
                        potentialImageUrl = URLEncoder.encode(potentialImageUrl, StringDecoder.decrypt2(new byte[]{ }, 209));
                    }


                    imageUrl = url.substring(0, index + 1) + potentialImageUrl;
                }

                Request.Builder requestBuilder = new Request.Builder();
                requestBuilder.get();
                requestBuilder.url(imageUrl);
                Request request = requestBuilder.build();

                LogUtils.warn(XorCipher.decrypt(new byte[]{ }, 83), StringDecoder.decrypt2(new byte[]{ }, 213) + url);
                LogUtils.warn(XorCipher.decrypt(new byte[]{ }, 25), StringDecoder.decrypt2(new byte[]{ }, 55) + imageUrl);

                Set<Callback> callbacks = new HashSet<>();
                callbacks.add(callback);

                // Registered before the call is enqueued so that any load for the same url made
                // while the request runs joins this set instead of starting another download.
                waitingCallbacks.put(url, callbacks);


                httpClient.newCall(request).enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call httpCall, IOException e) {
                        // Network failures are reported to every callback waiting on the original
                        // url.
                        notifyError(url, XorCipher.decrypt(new byte[]{ }, 85) + e.getMessage());

                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        try {
                            // Reads the whole body into memory; the first decode below only fills
                            // outWidth and outHeight so the sample size can be chosen without
                            // allocating pixels.
                            byte[] bitmapData = response.body().bytes();

                            BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                            bmOptions.inJustDecodeBounds = true;

                            ByteArrayInputStream bais = new ByteArrayInputStream(bitmapData);
                            BitmapFactory.decodeStream(bais, null, bmOptions);
                            bais.close();

                            // Estimates how many 80 KiB units the data spans; for example 409600
                            // bytes gives 5 - 1 = 4.
                            int compressRatio = (bitmapData.length / (80 * 1024)) - 1;
                            // Targets at most 256 * 1024 pixels; a 2048x1536 image gives 4, and
                            // the compressed size estimate is then divided by ratio squared, so
                            // 409600 / 16 / 81920 - 1 = -1.
                            int ratio = calculateInSampleSize(bmOptions, -1, 256 * 1024);
                            bmOptions.inSampleSize = ratio;
                            if (ratio > 1) {
                                compressRatio = ((bitmapData.length / (ratio * ratio)) / (80 * 1024)) - 1;
                            }

                            LogUtils.warn(XorCipher.decrypt(new byte[]{ }, 166), XorCipher.decrypt(new byte[]{ }, 193) + formatSize(bitmapData.length));
                            if (compressRatio > 1) {
                                LogUtils.warn(StringDecoder.decrypt2(new byte[]{ }, 128), XorCipher.decrypt(new byte[]{ }, 245) + bmOptions.inSampleSize);
                            }

                            bmOptions.inJustDecodeBounds = false;

                            // Small images are stored as downloaded; larger ones are downsampled and recompressed
                            if (ratio < 2 && compressRatio < 0) {
                                LogUtils.warn(XorCipher.decrypt(new byte[]{ }, 101), XorCipher.decrypt(new byte[]{ }, 248));
                                saveToDisk(context, url, bitmapData);
                                LogUtils.warn(StringDecoder.decrypt2(new byte[]{ }, 7), XorCipher.decrypt(new byte[]{ }, 248) + cachedPaths.get(url));
                                // If saveToDisk could not write the file, no path is recorded, the
                                // File constructor receives null and throws, and the outer catch
                                // reports an error.
                                File cacheFile = new File(cachedPaths.get(url));
                                LogUtils.warn(XorCipher.decrypt(new byte[]{ }, 60), cacheFile.exists() + StringDecoder.decrypt2(new byte[]{ }, 130) + cachedPaths.get(url) + StringDecoder.decrypt2(new byte[]{ }, 243) + cacheFile.getTotalSpace());

                                Bitmap bio = BitmapFactory.decodeFile(cachedPaths.get(url));
                                if (bio == null) {
                                    LogUtils.warn(XorCipher.decrypt(new byte[]{ }, 46), XorCipher.decrypt(new byte[]{ }, 79));
                                    bio = decodeBitmap(bitmapData);
                                }

                                // Success is delivered from this second full-size decode of the
                                // original bytes.
                                ByteArrayInputStream bais2 = new ByteArrayInputStream(bitmapData);
                                Bitmap bitmap = BitmapFactory.decodeStream(bais2);

                                bais2.close();

                                if (bitmap != null) {
                                    notifySuccess(url, bitmap);
                                    return;
                                }

                                // Fall back to Glide when the bytes cannot be decoded directly
                                Future<Bitmap> bitmapFuture = Glide.with(context).asBitmap().load(url).submit();
                                try {
                                    bitmap = bitmapFuture.get();
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                                if (bitmap != null) {
                                    notifySuccess(url, bitmap);
                                    return;
                                }
                            } else {
                                // Large or high-resolution data is decoded with the sample size
                                // from bmOptions, so the bitmap passed on is already reduced.
                                ByteArrayInputStream bais2 = new ByteArrayInputStream(bitmapData);
                                Bitmap bitmap = BitmapFactory.decodeStream(bais2, null, bmOptions);

                                bais2.close();

                                if (bitmap != null) {
                                    LogUtils.warn(XorCipher.decrypt(new byte[]{ }, 44), XorCipher.decrypt(new byte[]{ }, 244));
                                    // Saves a recompressed copy capped near 80 KiB; the callbacks
                                    // are then notified with the sampled bitmap decoded here.
                                    compressAndSave(context, 90, url, bitmap);

                                    if (bitmap != null) {
                                        notifySuccess(url, bitmap);
                                        return;
                                    }
                                }
                            }

                            // Reached when neither decoding path produced a bitmap.
                            notifyError(url, StringDecoder.decrypt2(new byte[]{ }, 16));
                        } catch (Throwable e) {
                            e.printStackTrace();
                            notifyError(
                                url,
                                XorCipher.decrypt(new byte[]{ }, 157) + e.getMessage()
                            );
                        }
                    }
                });
            } catch (Throwable e) {
                // Exceptions raised before or while queueing the request, such as OkHttp rejecting
                // the rewritten address, are routed to notifyError, which acts only if the url is
                // already registered in waitingCallbacks.
                notifyError(
                    url,
                    XorCipher.decrypt(new byte[]{ }, 219) + e.getMessage()
                );
            }
        }
    }

    public boolean isUrl(String url) {
        Pattern pattern = Pattern.compile(XorCipher.decrypt(new byte[]{ }, 6));

        Matcher matcher = pattern.matcher(url);

        return matcher.find();
    }

    /**
     * When the directory already exists but cachedPaths is empty, every file in it is deleted, so
     * files written earlier that this in-memory index does not know about are discarded before the
     * next write.
     */
    public final void prepareDir(File directory) {
        if (!directory.exists()) {
            directory.mkdirs();
        } else {
            if (cachedPaths.size() == 0) {
                File[] files = directory.listFiles();
                if (files != null && files.length > 0) {
                    for (File f : files) {
                        f.delete();
                    }
                }
            }
        }
    }

    /**
     * Writes the bytes to a file named by the hash of the url inside the app-private directory,
     * replacing any earlier file for the same url.
     */
    public final void saveToDisk(Context context, String url, byte[] data) {
        String string = url;
        File directory = context.getDir(XorCipher.decrypt(new byte[]{ }, 106), Context.MODE_PRIVATE);
        prepareDir(directory);

        try {
            FileOutputStream fos = null;
            File file = new File(directory.getAbsolutePath(), HashUtils.hashString(string));

            LogUtils.warn(StringDecoder.decrypt2(new byte[]{ }, 228), XorCipher.decrypt(new byte[]{ }, 207) + file.getAbsolutePath());
            fos = new FileOutputStream(file);
            try {
                fos.write(data);

                LogUtils.warn(StringDecoder.decrypt2(new byte[]{ }, 0), XorCipher.decrypt(new byte[]{ }, 231) + formatSize(file.length()));

                fos.flush();
            } finally {
                // The stream is closed even if write or flush throws; the IOException then reaches
                // the catch below.
                fos.close();
            }

            // Recorded only after a successful write, so an IOException leaves the url uncached
            // and only logs the message.
            cachedPaths.put(url, file.getAbsolutePath());
        } catch (IOException e) {
            LogUtils.warn(
                StringDecoder.decrypt2(new byte[]{ }, 189),
                XorCipher.decrypt(new byte[]{ }, 171) + e.getMessage()
            );

        }
    }

    /**
     * Errors found before the task starts are reported on the caller's thread, errors inside the
     * task on the worker thread, and success is posted to the main thread; this path calls the
     * given callback directly and bypasses waitingCallbacks.
     */
    public final void loadFromDisk(final String url, final Callback callback) {
        if (cachedPaths == null || cachedPaths.get(url) == null) {
            callback.onError(url, StringDecoder.decrypt2(new byte[]{ }, 81));
            return;
        }

        TaskExecutor.getInstance().execute(new Task() {
            @Override
            public void work() {
                // The path is read again inside the task because the entry may have changed or
                // been evicted since load checked it.
                File file = new File(cachedPaths.get(url));
                if (file.exists()){
                    try {
                        LogUtils.warn(StringDecoder.decrypt2(new byte[]{ }, 99), XorCipher.decrypt(new byte[]{ }, 15) + cachedPaths.get(url));
                        Bitmap bitmap = BitmapFactory.decodeFile(cachedPaths.get(url));
                        LogUtils.warn(XorCipher.decrypt(new byte[]{ }, 9), StringDecoder.decrypt2(new byte[]{ }, 22) + (bitmap == null));
                        LogUtils.warn(StringDecoder.decrypt2(new byte[]{ }, 50), XorCipher.decrypt(new byte[]{ }, 153) + bitmap.getByteCount() + XorCipher.decrypt(new byte[]{ }, 153) + formatSize(bitmap.getByteCount()));

                        if (bitmap != null) {
                            MainThread.getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        callback.onSuccess(url, bitmap);
                                    } catch (Throwable ex) { ex.printStackTrace(); }
                                }
                            });
                        }
                    } catch (Throwable e) {
                        callback.onError(url, StringDecoder.decrypt2(new byte[]{ }, 117));
                        e.printStackTrace();
                    }
                } else {
                    callback.onError(url, XorCipher.decrypt(new byte[]{ }, 161));
                }
            }
        });
    }

    /**
     * Bitmaps with alpha are written as PNG and others as JPEG, and whatever bytes end up in baos
     * are passed to saveToDisk; the returned bitmap is the downsampled one when the alpha branch
     * re-decodes.
     */
    public final Bitmap compressAndSave(Context context, int quality, String url, Bitmap bitmap) {
        try {
            Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
            if (bitmap.hasAlpha()) {
                format = Bitmap.CompressFormat.PNG;
            }

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            if (bitmap.hasAlpha()) {
                LogUtils.warn(StringDecoder.decrypt2(new byte[]{ }, 43), StringDecoder.decrypt2(new byte[]{ }, 241));

                bitmap.compress(format, quality, baos);
                // PNG output over 80 KiB is reduced once by re-decoding it sampled to about 64 *
                // 1024 pixels in RGB_565 and compressing that result again; there is no further
                // size check.
                if (baos.toByteArray().length > (80 * 1024)) {
                    LogUtils.warn(XorCipher.decrypt(new byte[]{ }, 177), StringDecoder.decrypt2(new byte[]{ }, 51) + formatSize(baos.toByteArray().length));

                    BitmapFactory.Options newBmOptions = new BitmapFactory.Options();
                    newBmOptions.inJustDecodeBounds = true;

                    ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
                    BitmapFactory.decodeStream(bais, null, newBmOptions);

                    newBmOptions.inSampleSize = calculateInSampleSize(newBmOptions, -1, 64 * 1024);
                    newBmOptions.inJustDecodeBounds = false;
                    newBmOptions.inPreferredConfig = Bitmap.Config.RGB_565;
                    bais = new ByteArrayInputStream(baos.toByteArray());
                    bitmap = BitmapFactory.decodeStream(bais, null, newBmOptions);
                    baos.reset();
                    bitmap.compress(format, quality, baos);
                }
            } else {
                LogUtils.warn(StringDecoder.decrypt2(new byte[]{ }, 88), StringDecoder.decrypt2(new byte[]{ }, 65));

                // The quality == 90 clause forces the first pass while baos is still empty; each
                // later pass runs only while the output is above 80 KiB and quality is above 5,
                // stepping down by 5, so starting at 90 the lowest quality written is 10.
                while ((baos.toByteArray().length > (80 * 1024) && quality > 5) || quality == 90) {
                    baos.reset();
                    bitmap.compress(format, quality, baos);
                    quality -= 5;
                }

            }

            saveToDisk(context, url, baos.toByteArray());

            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * Both a recorded path and a successful decode of that file are required, so a missing or
     * unreadable file counts as not cached and load downloads it again.
     */
    public final boolean isCached(String url) {
        return cachedPaths.get(url) != null && BitmapFactory.decodeFile(cachedPaths.get(url)) != null;
    }

    /**
     * Does nothing unless a callback set is registered for the url; the set is read when the
     * posted runnable runs, so callbacks that joined after the download finished are included.
     */
    public final void notifySuccess(String url, Bitmap bitmap) {
        if (waitingCallbacks.containsKey(url)) {
            MainThread.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    Set<Callback> callbacks = waitingCallbacks.get(url);

                    if (callbacks != null && callbacks.size() > 0) {
                        for (Callback callback : callbacks) {
                            try {
                                // Each callback gets its own mutable RGB_565 copy because the
                                // source bitmap is recycled once the loop ends.
                                Bitmap currentBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
                                if (currentBitmap != null)
                                    callback.onSuccess(url, currentBitmap );
                                else callback.onError(url, StringDecoder.decrypt2(new byte[]{ }, 85));
                            } catch (Exception e) {
                                callback.onError(url, XorCipher.decrypt(new byte[]{ }, 88));
                            }
                        }

                        callbacks.clear();

                        if (bitmap != null && !bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                    }

                    // Removing the key ends the in-flight state, so the next load for this url
                    // goes to the disk cache or starts a new request.
                    removeCallbacks(url);
                }
            });
        }
    }

    /**
     * Runs on the main thread like notifySuccess, passes the same message to every waiting
     * callback, then clears the set and removes the url.
     */
    public final void notifyError(String url, String message) {
        if (waitingCallbacks.containsKey(url)) {
            MainThread.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    Set<Callback> callbacks = waitingCallbacks.get(url);

                    if (callbacks != null && callbacks.size() > 0) {
                        for (Callback callback : callbacks) {
                            callback.onError(url, message);
                        }

                        callbacks.clear();
                    }

                    removeCallbacks(url);
                }
            });
        }
    }

    public final void removeCallbacks(String url) {
        waitingCallbacks.remove(url);
    }
}
