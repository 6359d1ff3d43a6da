/*
 * Stand-in for the renamed HTTP client's response (http.HttpResponse, OkHttp 3's Response): hands on to
 * okhttp3.Response; body() is okhttp3's ResponseBody (string(), bytes()).
 */
package http;

import okhttp3.Response;
import okhttp3.ResponseBody;

public class HttpResponse {
    private final Response response;

    HttpResponse(Response response) {
        this.response = response;
    }

    public int code() {
        return response.code();
    }

    public ResponseBody body() {
        return response.body();
    }

    public void close() {
        response.close();
    }
}
