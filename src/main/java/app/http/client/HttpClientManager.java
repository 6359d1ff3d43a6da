/*
 * Wraps one shared OkHttpClient in a lazily made singleton and runs blocking POST calls on the
 * caller's thread. postForm turns a map into a form-encoded body and passes it to postForString.
 * postForString executes the call, reads the whole reply as text and packs the status and text
 * into an HttpResult. Any exception gives an empty HttpResult instead of being thrown.
 */
package app.http.client;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Sends the facade's POSTs over the app's HTTP client and hands back status and body text. */
public class HttpClientManager {
    private static HttpClientManager instance;

    /**
     * One client for every call; PromptManager also takes this field directly for its GET
     * downloads.
     */
    public final OkHttpClient client = new OkHttpClient();

    public static synchronized HttpClientManager getInstance() {
        if (instance == null) {
            instance = new HttpClientManager();
        }
        return instance;
    }

    public HttpResult postForString(String url, RequestBody body) {
        try {
            Request.Builder builder = new Request.Builder();
            builder.url(url);
            builder.post(body);
            Response response = client.newCall(builder.build()).execute();
            try {
                // string() reads the whole body into memory, and the finally closes the response
                // whether or not that read succeeds.
                return new HttpResult(response.code(), response.body().string());
            } finally {
                response.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Code 0 and null content are how callers tell that no reply arrived.
            return new HttpResult();
        }
    }

    /** POSTs the fields URL-encoded (an empty form when there are none). */
    public HttpResult postForm(String url, Map<String, String> form) throws UnsupportedEncodingException {
        StringBuilder text = new StringBuilder();
        if (form != null) {
            for (Map.Entry<String, String> field : form.entrySet()) {
                // The separator goes only between pairs, so {a=1, b=2} gives a=1&b=2, in the map's
                // iteration order.
                if (text.length() > 0) {
                    text.append('&');
                }
                text.append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(field.getValue() == null ? "" : field.getValue(), "UTF-8"));
            }
        }
        return postForString(url, RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), text.toString()));
    }
}
