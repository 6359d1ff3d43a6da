/*
 * Sends POST requests through the shared HttpClientManager, either directly or on a TaskExecutor
 * background thread with the result handed back on the main thread. Body-based calls all go
 * through post, which logs the URL and body before sending; form calls catch exceptions and return
 * an empty HttpResult.
 */
package app.http.client;

import android.util.Log;

import java.util.Map;

import app.common.system.android.storage.MainThreadRunner;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import app.task.TaskExecutor;
import app.util.codec.StringDecoder;
import app.charge.decode.XorCipher;

public class AdEventListener {

    public AdEventListener() {
        new AppContext();
        // Calling getInstance here creates the shared client manager up front, before the first
        // request.
        init();
    }

    public void requestAsync(String url, String content, HttpCallback callback) {
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // The request runs on the background thread, so the main thread is never blocked
                // by network work.
                HttpResult result = getResult(url, content);
                MainThreadRunner.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // With a null callback the request is still sent, but its result is
                        // dropped.
                        if (callback != null) {
                            callback.result(result);
                        }
                    }
                });
            }
        });
    }

    public HttpResult getResult(String url, String content) {
        RequestBody body = RequestBody.create(MediaType.parse(XorCipher.decrypt(new byte[]{}, 117)), content);
        return post(url, body);
    }

    public final HttpResult post(String url, RequestBody body) {
        String message = StringDecoder.decrypt2(new byte[]{}, 27) + url + XorCipher.decrypt(new byte[]{}, 252) + body.toString();
        Log.i(XorCipher.decrypt(new byte[]{}, 171), message);
        return HttpClientManager.getInstance().postForString(url, body);
    }

    public final void init() {
        HttpClientManager.getInstance();
    }

    /**
     * Despite its name, this sends a POST through post, just like getResult.
     */
    public HttpResult get(String url, String content) {
        RequestBody body = RequestBody.create(MediaType.parse(XorCipher.decrypt(new byte[]{}, 31)), content);
        return post(url, body);
    }

    public HttpResult postFormSafe(String url, Map<String, String> form) {
        try {
            return HttpClientManager.getInstance().postForm(url, form);
        } catch (Exception e) {
            // Callers cannot tell a failure apart from a reply except by this default HttpResult's
            // contents.
            return new HttpResult();
        }
    }

    public HttpResult postEmptyFormSafe(String url) {
        return postFormSafe(url, null);
    }

    // 回调接口
    public interface HttpCallback {
        void result(HttpResult result);
    }
}
