package app.config;

import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import http.HttpRequest;
import http.HttpResponse;
import http.MediaType;
import http.RequestBody;
import http.WebClient;

import app.common.system.android.storage.LogUtils;
import app.support.text.crypto.codec.StringDecoder;
import app.charge.decode.XorCipher;

public class HttpClient {
    public static HttpClient instance;
    public WebClient client;

    public HttpClient() {
        try {
            WebClient.Builder builder = new WebClient().newBuilder();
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

    public static HttpClient getInstance() {
        if (instance == null) {
            instance = new HttpClient();
        }
        return instance;
    }

    public HttpResponse post(String url, byte[] data) {
        HttpResponse response;
        try {
            String mediaTypeUrl = StringDecoder.decrypt2(new byte[]{}, 40);
            MediaType mediaType = MediaType.parse(mediaTypeUrl);
            RequestBody body = RequestBody.create(mediaType, data);
            HttpRequest.Builder builder = new HttpRequest.Builder();
            builder.url(url);
            builder.post(body);
            HttpRequest request = builder.build();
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
