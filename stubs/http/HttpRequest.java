/*
 * Stand-in for the renamed HTTP client's request (http.HttpRequest, OkHttp 3's Request) and its builder,
 * which the code names both Builder and HttpRequestBuilder. Hands on to okhttp3.Request.
 */
package http;

import okhttp3.Request;

public class HttpRequest {
    final Request request;

    HttpRequest(Request request) {
        this.request = request;
    }

    public static class Builder {
        private final Request.Builder builder = new Request.Builder();

        public Builder url(String url) {
            builder.url(url);
            return this;
        }

        public Builder get() {
            builder.get();
            return this;
        }

        public Builder post(RequestBody body) {
            builder.post(body.body);
            return this;
        }

        public HttpRequest build() {
            return new HttpRequest(builder.build());
        }
    }

    public static class HttpRequestBuilder extends Builder {
    }
}
