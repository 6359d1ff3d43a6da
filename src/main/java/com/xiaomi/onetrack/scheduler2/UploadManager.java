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

    private void startWorkerThread() {
        HandlerThread handlerThread = new HandlerThread(XorCipher.decrypt(new byte[]{}, 159));
        handlerThread.start();
        this.handler = new RetryHandler(handlerThread.getLooper());
    }

    private UploadManager() {
        startWorkerThread();
    }

    public synchronized void dispatch(int i, boolean z) {
        RetryHandler retryHandler = this.handler;
        if (retryHandler != null) {
            retryHandler.scheduleMessage(i, z);
        } else {
            Logger2.error(StringDecoder.decrypt2(new byte[]{}, 251), StringDecoder.decrypt2(new byte[]{}, 202));
        }
    }

    private boolean handleResponse(String str) {
        boolean z;
        try {
            JSONObject jSONObject = new JSONObject(str);
            int optInt = jSONObject.optInt(XorCipher.decrypt(new byte[]{}, 117));
            if (optInt == 0) {
                Logger2.info(StringDecoder.decrypt2(new byte[]{}, 253), XorCipher.decrypt(new byte[]{}, 143));
                ConfigLoader.submitSettings(jSONObject);
                z = true;
            } else if (optInt == -3) {
                Logger2.error(XorCipher.decrypt(new byte[]{}, 2), XorCipher.decrypt(new byte[]{}, 9));
                RemoteConfig.getInstance().fetchConfig();
                z = false;
            } else {
                Logger2.error(StringDecoder.decrypt2(new byte[]{}, 28), XorCipher.decrypt(new byte[]{}, 76) + optInt);
                z = false;
            }
            return z;
        } catch (Exception e) {
            Logger2.error(XorCipher.decrypt(new byte[]{}, 142), XorCipher.decrypt(new byte[]{}, 159), e);
            return false;
        }
    }

    // Uploads and deletes stored events page by page until the last page has been sent.
    public boolean uploadPending(int i) {
        Logger2.info(XorCipher.decrypt(new byte[]{}, 167), StringDecoder.decrypt2(new byte[]{}, 115));
        while (true) {
            QueryResult queryPage = EventStore.getInstance().queryPage(i);
            if (queryPage == null) {
                Logger2.info(StringDecoder.decrypt2(new byte[]{}, 247), StringDecoder.decrypt2(new byte[]{}, 181) + i);
                return true;
            }
            ArrayList<Long> arrayList = queryPage.ids;
            boolean uploadBatch = uploadBatch(queryPage.events);
            Logger2.info(StringDecoder.decrypt2(new byte[]{}, 191), XorCipher.decrypt(new byte[]{}, 49) + uploadBatch);
            if (!uploadBatch) {
                return false;
            }
            if (EventStore.getInstance().deleteByIds(arrayList) == 0) {
                Logger2.error(XorCipher.decrypt(new byte[]{}, 200), XorCipher.decrypt(new byte[]{}, 76), new Throwable());
                return true;
            } else if (queryPage.isLastPage) {
                Logger2.info(XorCipher.decrypt(new byte[]{}, 226), XorCipher.decrypt(new byte[]{}, 119) + i);
                return true;
            }
        }
    }

    private boolean uploadBatch(JSONArray jSONArray) {
        try {
            String b = ServerConfig.getInstance().getUploadUrl();
            String jSONArray2 = jSONArray.toString();
            Logger2.info(XorCipher.decrypt(new byte[]{}, 94), XorCipher.decrypt(new byte[]{}, 176) + jSONArray2);
            byte[] encrypt = encrypt(gzip(jSONArray2));
            Logger2.info(XorCipher.decrypt(new byte[]{}, 198), StringDecoder.decrypt2(new byte[]{}, 135) + jSONArray2.length() + StringDecoder.decrypt2(new byte[]{}, 176) + encrypt.length);
            String postBytes = HttpHelper.postBytes(b, encrypt);
            Logger2.info(XorCipher.decrypt(new byte[]{}, 27), XorCipher.decrypt(new byte[]{}, 124) + postBytes);
            if (!TextUtils.isEmpty(postBytes)) {
                return handleResponse(postBytes);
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
            byteArrayOutputStream = new ByteArrayOutputStream(str.getBytes(XorCipher.decrypt(new byte[]{}, 231)).length);
            gZIPOutputStream = new GZIPOutputStream(byteArrayOutputStream);
            gZIPOutputStream.write(str.getBytes(XorCipher.decrypt(new byte[]{}, 234)));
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

    private byte[] encrypt(byte[] bArr) {
        if (bArr != null) {
            return AesCipher.encrypt(bArr, Base64Codec.decode(RemoteConfig.getInstance().getCredentials()[0]));
        }
        Logger2.error(StringDecoder.decrypt2(new byte[]{}, 19), StringDecoder.decrypt2(new byte[]{}, 73));
        return null;
    }
}
