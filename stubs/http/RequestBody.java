/*
 * Stand-in for the renamed HTTP client's request body (http.RequestBody, OkHttp 3's RequestBody): hands
 * on to okhttp3.RequestBody. A null media type sends no Content-Type.
 */
package http;

public class RequestBody {
    final okhttp3.RequestBody body;

    RequestBody(okhttp3.RequestBody body) {
        this.body = body;
    }

    public static RequestBody create(MediaType type, byte[] content) {
        return new RequestBody(okhttp3.RequestBody.create(type == null ? null : type.type, content));
    }

    public static RequestBody create(MediaType type, String content) {
        return new RequestBody(okhttp3.RequestBody.create(type == null ? null : type.type, content));
    }
}
