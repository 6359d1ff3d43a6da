/*
 * Sends raw byte payloads as HTTP POST requests through one shared OkHttp client with
 * fifteen-second connect, read and write timeouts and with any proxy bypassed. Callers get the
 * lazily created instance from getInstance and call post. post blocks until a response arrives,
 * and on any failure it logs the error and returns null.
 */
package app.config;

import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import app.common.system.android.storage.LogUtils;
import app.support.text.crypto.codec.StringDecoder;
import app.charge.decode.XorCipher;

public class HttpClient {
    public static HttpClient instance;
    /**
     * Stays null if building the client throws in the constructor. post then fails at newCall, and
     * that failure is caught like any other, so it returns null.
     */
    public OkHttpClient client;

    public HttpClient() {
        try {
            OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
            long timeoutSeconds = 15L;
            builder.connectTimeout(timeoutSeconds, TimeUnit.SECONDS);
            builder.readTimeout(timeoutSeconds, TimeUnit.SECONDS);
            builder.writeTimeout(timeoutSeconds, TimeUnit.SECONDS);
            builder.proxy(Proxy.NO_PROXY);
            this.client = builder.build();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the instance on the first call and hands back the same one on every later call.
     */
    public static HttpClient getInstance() {
        if (instance == null) {
            instance = new HttpClient();
        }
        return instance;
    }

    public Response post(String url, byte[] data) {
        Response response;
        try {
            // The media type text comes from StringDecoder.decrypt2. MediaType.parse yields null
            // for text it cannot parse, and the body is still created from the raw bytes.
            String mediaTypeUrl = StringDecoder.decrypt2(new byte[]{}, 40);
            MediaType mediaType = MediaType.parse(mediaTypeUrl);
            RequestBody body = RequestBody.create(mediaType, data);
            Request.Builder builder = new Request.Builder();
            builder.url(url);
            builder.post(body);
            Request request = builder.build();
            // execute runs synchronously on the calling thread. The caller owns the returned
            // Response and must close it to release the connection.
            response = this.client.newCall(request).execute();
        } catch (Throwable t) {
            t.printStackTrace();
            String logLabel = XorCipher.decrypt(new byte[]{}, 169);
            String logMsg = XorCipher.decrypt(new byte[]{}, 218) + t;
            LogUtils.info(logLabel, logMsg);
            response = null;
        }
        return response;
    }
}
