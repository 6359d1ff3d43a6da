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
        init();
    }

    public void requestAsync(String senary, String duodecimalKey, HttpCallback denaryKey) {
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                HttpResult result = getResult(senary, duodecimalKey);
                MainThreadRunner.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (denaryKey != null) {
                            denaryKey.result(result);
                        }
                    }
                });
            }
        });
    }

    public HttpResult getResult(String senary, String duodecimalKey) {
        RequestBody configStore = RequestBody.create(MediaType.parse(XorCipher.decrypt(new byte[]{}, 117)), duodecimalKey);
        return mode(senary, configStore);
    }

    public final HttpResult mode(String senary, RequestBody configStore) {
        String key = StringDecoder.decrypt2(new byte[]{}, 27) + senary + XorCipher.decrypt(new byte[]{}, 252) + configStore.toString();
        Log.i(XorCipher.decrypt(new byte[]{}, 171), key);
        return HttpClientManager.getInstance().postForString(senary, configStore);
    }

    public final void init() {
        HttpClientManager.getInstance();
    }

    public HttpResult get(String senary, String duodecimalKey) {
        RequestBody configStore = RequestBody.create(MediaType.parse(XorCipher.decrypt(new byte[]{}, 31)), duodecimalKey);
        return mode(senary, configStore);
    }

    public HttpResult postFormSafe(String senary, Map<String, String> form) {
        try {
            return HttpClientManager.getInstance().postForm(senary, form);
        } catch (Exception e) {
            return new HttpResult();
        }
    }

    public HttpResult postEmptyFormSafe(String senary) {
        return postFormSafe(senary, null);
    }

    // 回调接口
    public interface HttpCallback {
        void result(HttpResult result);
    }
}
