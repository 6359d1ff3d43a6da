/*
 * Sends stored events to a server page by page and acts on the server's reply. The private
 * constructor starts a dedicated HandlerThread and builds a RetryHandler on its looper. That
 * handler is the state dispatch relies on: dispatch passes each request on to it. uploadPending
 * pulls pages from EventStore and sends each one through uploadBatch. uploadBatch turns the page
 * into JSON, gzips it, AES-encrypts it and posts it. A page is deleted only after handleResponse
 * accepts the reply, and the loop ends on the first failure or on the last page.
 */
package com.xiaomi.onetrack.scheduler2;

import android.os.HandlerThread;
import android.text.TextUtils;

import com.xiaomi.onetrack.cache.ConfigLoader;
import com.xiaomi.onetrack.crypto.AesCipher;
import com.xiaomi.onetrack.crypto.Base64Codec;
import com.xiaomi.onetrack.crypto.RemoteConfig;
import com.xiaomi.onetrack.net.HttpHelper;
import com.xiaomi.onetrack.util.IOUtils;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.ServerConfig;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

import obfuscation.strings.runtime.codec.impl.StringDecoder;
import app.charge.decode.XorCipher;

public class UploadManager {
    public static final String TAG_MAIN = null;
    private static final String TAG_ERROR = null;
    private static final String TAG_INFO = null;
    public static final String TAG_NETWORK = null;
    private static final String TAG_WARN = null;
    private RetryHandler handler;
    public static final String TAG_DATA = null;

    /**
     * Holder idiom: INSTANCE is created when SingletonHolder is first initialized, which the JVM
     * does once per class loader, so only one worker thread is started there.
     */
    public static class SingletonHolder {
        private static final UploadManager INSTANCE = new UploadManager();

        private SingletonHolder() {
        }

        public static UploadManager getInstance() {
            return INSTANCE;
        }
    }

    public static UploadManager getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * The thread must be started before getLooper, because HandlerThread returns no looper for a
     * thread that is not alive; the RetryHandler then runs its work on this thread.
     */
    private void startWorkerThread() {
        HandlerThread handlerThread = new HandlerThread(XorCipher.decrypt(new byte[]{}, 159));
        handlerThread.start();
        this.handler = new RetryHandler(handlerThread.getLooper());
    }

    private UploadManager() {
        startWorkerThread();
    }

    /**
     * Synchronized so that concurrent callers hand requests to the handler one at a time; with no
     * handler, the request is logged as an error and dropped.
     */
    public synchronized void dispatch(int type, boolean now) {
        if (handler != null) {
            handler.scheduleMessage(type, now);
        } else {
            Logger2.error(StringDecoder.decrypt2(new byte[]{}, 251), StringDecoder.decrypt2(new byte[]{}, 202));
        }
    }

    /**
     * A code of 0 passes the whole reply to ConfigLoader.submitSettings and reports success. A
     * code of -3 requests a fresh RemoteConfig fetch and reports failure. Any other code is logged
     * and reports failure. Since optInt defaults to 0, a reply without that key counts as success,
     * while text that is not JSON is caught and reports false.
     */
    private boolean handleResponse(String response) {
        boolean success;
        try {
            JSONObject json = new JSONObject(response);
            int code = json.optInt(XorCipher.decrypt(new byte[]{}, 117));
            if (code == 0) {
                Logger2.info(StringDecoder.decrypt2(new byte[]{}, 253), XorCipher.decrypt(new byte[]{}, 143));
                ConfigLoader.submitSettings(json);
                success = true;
            } else if (code == -3) {
                Logger2.error(XorCipher.decrypt(new byte[]{}, 2), XorCipher.decrypt(new byte[]{}, 9));
                RemoteConfig.getInstance().fetchConfig();
                success = false;
            } else {
                Logger2.error(StringDecoder.decrypt2(new byte[]{}, 28), XorCipher.decrypt(new byte[]{}, 76) + code);
                success = false;
            }
            return success;
        } catch (Exception e) {
            Logger2.error(XorCipher.decrypt(new byte[]{}, 142), XorCipher.decrypt(new byte[]{}, 159), e);
            return false;
        }
    }

    // Uploads and deletes stored events page by page until the last page has been sent.
    public boolean uploadPending(int type) {
        Logger2.info(XorCipher.decrypt(new byte[]{}, 167), StringDecoder.decrypt2(new byte[]{}, 115));
        while (true) {
            // A null page ends the loop with true, so an empty store counts as a successful
            // upload.
            QueryResult queryPage = EventStore.getInstance().queryPage(type);
            if (queryPage == null) {
                Logger2.info(StringDecoder.decrypt2(new byte[]{}, 247), StringDecoder.decrypt2(new byte[]{}, 181) + type);
                return true;
            }
            ArrayList<Long> ids = queryPage.ids;
            boolean uploaded = uploadBatch(queryPage.events);
            Logger2.info(StringDecoder.decrypt2(new byte[]{}, 191), XorCipher.decrypt(new byte[]{}, 49) + uploaded);
            // Returning before the delete keeps the unsent page's rows in the store.
            if (!uploaded) {
                return false;
            }
            // Deleting zero rows stops the loop with true and logs a Throwable so the call site
            // shows up in the log.
            if (EventStore.getInstance().deleteByIds(ids) == 0) {
                Logger2.error(XorCipher.decrypt(new byte[]{}, 200), XorCipher.decrypt(new byte[]{}, 76), new Throwable());
                return true;
            } else if (queryPage.isLastPage) {
                Logger2.info(XorCipher.decrypt(new byte[]{}, 226), XorCipher.decrypt(new byte[]{}, 119) + type);
                return true;
            }
        }
    }

    /**
     * Data goes JSON text, then gzip, then AES, then POST. An empty or null response and any
     * exception along the way, including from the URL lookup or the network call, all return
     * false.
     */
    private boolean uploadBatch(JSONArray events) {
        try {
            String url = ServerConfig.getInstance().getUploadUrl();
            String json = events.toString();
            Logger2.info(XorCipher.decrypt(new byte[]{}, 94), XorCipher.decrypt(new byte[]{}, 176) + json);
            byte[] encrypted = encrypt(gzip(json));
            Logger2.info(XorCipher.decrypt(new byte[]{}, 198), StringDecoder.decrypt2(new byte[]{}, 135) + json.length() + StringDecoder.decrypt2(new byte[]{}, 176) + encrypted.length);
            String response = HttpHelper.postBytes(url, encrypted);
            Logger2.info(XorCipher.decrypt(new byte[]{}, 27), XorCipher.decrypt(new byte[]{}, 124) + response);
            if (!TextUtils.isEmpty(response)) {
                return handleResponse(response);
            }
            return false;
        } catch (Exception e) {
            Logger2.error(XorCipher.decrypt(new byte[]{}, 74), XorCipher.decrypt(new byte[]{}, 228), e);
            return false;
        }
    }

    private static byte[] gzip(String str) {
        ByteArrayOutputStream byteArrayOutputStream = null;
        GZIPOutputStream gZIPOutputStream = null;
        try {
            // The string's encoded length only sets the buffer's starting capacity; the stream
            // grows it as needed.
            byteArrayOutputStream = new ByteArrayOutputStream(str.getBytes(XorCipher.decrypt(new byte[]{}, 231)).length);
            gZIPOutputStream = new GZIPOutputStream(byteArrayOutputStream);
            gZIPOutputStream.write(str.getBytes(XorCipher.decrypt(new byte[]{}, 234)));
            // finish writes the gzip trailer, and it must come before toByteArray or the copied
            // bytes would be an incomplete gzip stream.
            gZIPOutputStream.finish();
            return byteArrayOutputStream.toByteArray();
        } catch (Exception e) {
            Logger2.error(XorCipher.decrypt(new byte[]{}, 182), XorCipher.decrypt(new byte[]{}, 153) + e.toString());
            return null;
        } finally {
            IOUtils.closeQuietly(byteArrayOutputStream);
            IOUtils.closeQuietly(gZIPOutputStream);
        }
    }

    /**
     * The AES key is the first entry of RemoteConfig's credentials, Base64-decoded; null input is
     * logged and returns null.
     */
    private byte[] encrypt(byte[] data) {
        if (data != null) {
            return AesCipher.encrypt(data, Base64Codec.decode(RemoteConfig.getInstance().getCredentials()[0]));
        }
        Logger2.error(StringDecoder.decrypt2(new byte[]{}, 19), StringDecoder.decrypt2(new byte[]{}, 73));
        return null;
    }
}
