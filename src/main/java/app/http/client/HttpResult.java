/*
 * A plain holder; the no-argument form leaves code 0 and content null, meaning no reply came.
 */
package app.http.client;

/** A reply of HttpClientManager: the HTTP status (0 when no reply came) and the body text. */
public class HttpResult {
    public int code;
    public String content;

    public HttpResult() {
    }

    public HttpResult(int code, String content) {
        this.code = code;
        this.content = content;
    }

    public int getCode() {
        return code;
    }

    public String getContent() {
        return content;
    }
}
