/*
 * Stand-in for the renamed HTTP client's callback (http.HttpCallback, OkHttp 3's Callback), called from
 * okhttp3's dispatcher threads.
 */
package http;

import java.io.IOException;

public interface HttpCallback {
    void onFailure(HttpCall call, IOException e);

    void onResponse(HttpCall call, HttpResponse response) throws IOException;
}
