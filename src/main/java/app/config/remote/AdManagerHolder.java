/*
 * Queues report strings and posts them to a configured server on one background thread. instance()
 * gets the object from SingletonBase.getInstance and calls init(). On the first call, init()
 * creates the HTTP client and starts the worker; later calls return at once because inited is
 * already true. enqueueMessage appends to the shared pendingMessages list. The worker polls that
 * list every 10 ms, takes the oldest entry and passes it to sendFromQueue. sendFromQueue gets the
 * target from getServerUrl and makes up to three attempts, stopping early on status 200.
 */
package app.config.remote;

import android.text.TextUtils;

import java.net.Proxy;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

import app.common.system.android.storage.LogUtils;
import app.bootstrap.AppContextHolder;
import app.net.download.core.base.SingletonBase;
import app.shared.text.codec.cipher.StringDecoder;
import app.charge.decode.XorCipher;
import app.sdk.core.support.ads.AdEventListener;

public class AdManagerHolder extends SingletonBase {

    public static AdManagerHolder instance() {
        AdManagerHolder obj = SingletonBase.getInstance(AdManagerHolder.class);
        obj.init();
        return obj;
    }

    public boolean inited = false;

    public final void init() {
        if (inited) {
            return;
        }
        inited = true;
        httpClient = new OkHttpClient();
        OkHttpClient.Builder builder = httpClient.newBuilder();
        builder.connectTimeout(10, TimeUnit.SECONDS);
        builder.readTimeout(10, TimeUnit.SECONDS);
        builder.writeTimeout(10, TimeUnit.SECONDS);
        builder.proxy(Proxy.NO_PROXY);
        startWorker();
    }

    public AdManagerHolder() {
        new AdEventListener();
    }

    public void startWorker() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                // The loop has no exit, so the thread runs for the life of the process. An
                // interrupt only prints a stack trace, and polling goes on.
                while (true) {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (pendingMessages.size() > 0) {
                        // Removing index 0 sends entries in the order enqueueMessage added them.
                        String data = pendingMessages.remove(0);
                        sendFromQueue(data);
                    }
                }
            }
        }.start();
    }

    public CopyOnWriteArrayList<String> pendingMessages = new CopyOnWriteArrayList<>();
    public OkHttpClient httpClient = null;
    public String serverUrl = "";

    public final String getServerUrl() {
        // Once a non-empty config value is stored in serverUrl it is reused on every later call.
        // Until then each call reads the config again, and the built-in default is returned but
        // not cached.
        if (TextUtils.isEmpty(serverUrl)) {
            if (AppContextHolder.getInstance().getConfig() != null && !TextUtils.isEmpty(AppContextHolder.getInstance().getConfig().getString(StringDecoder.decrypt2(new byte[]{}, 119), ""))) {
                serverUrl = AppContextHolder.getInstance().getConfig().getString(XorCipher.decrypt(new byte[]{}, 14), "");
            }
        }
        return TextUtils.isEmpty(serverUrl) ? StringDecoder.decrypt2(new byte[]{}, 60) : serverUrl;
    }

    //发送上报
    public void enqueueMessage(String data) {
        pendingMessages.add(data);
    }

    public final void sendFromQueue(String data) {
        try {
            MediaType jsonType = MediaType.parse(StringDecoder.decrypt2(new byte[]{}, 65));
            // The body is built once and reused for every attempt in the loop below.
            RequestBody rbody = RequestBody.create(jsonType, data.getBytes());

            // Three attempts at most. If all three return a status other than 200, the loop ends
            // and the message is dropped with no requeue.
            int tryCount = 3;
            while (tryCount > 0) {
                tryCount--;

                Request.Builder newBuilder = new Request.Builder();
                newBuilder.url(getServerUrl());
                newBuilder.post(rbody);

                Request request = newBuilder.build();
                Response response = httpClient.newCall(request).execute();

                int code = response.code();

                // The whole body is read into a string before close(), so it can still be logged
                // after the response is released.
                String body = response.body().string();
                response.close();
                LogUtils.debug(XorCipher.decrypt(new byte[]{}, 116), XorCipher.decrypt(new byte[]{}, 15) + body);

                if (code == 200) {
                    break;
                }
            }

        } catch (Throwable _ex) {
            _ex.printStackTrace();
        }
    }
}
