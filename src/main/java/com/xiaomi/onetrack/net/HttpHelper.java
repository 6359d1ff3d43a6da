/*
 * Sends HTTP requests through HttpURLConnection with fixed connect and read timeouts and returns
 * response bodies as strings, or null when a caught error ends the request. postBytes writes a raw
 * byte body with headers built from a remote credential, the current time, the network type and
 * the app id. The form and query wrappers all go through request, which builds an encoded
 * parameter string with buildQuery and, when signing is on, appends a digest from signParams.
 * isUrlReachable probes a URL and follows redirects by hand up to a limit. Every request releases
 * its streams and connection in a finally block.
 */
package com.xiaomi.onetrack.net;

import android.text.TextUtils;

import com.xiaomi.onetrack.context.AppContext;
import com.xiaomi.onetrack.crypto.DigestUtils;
import com.xiaomi.onetrack.crypto.RemoteConfig;
import com.xiaomi.onetrack.util.IOUtils;
import com.xiaomi.onetrack.util.Logger2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import guard.strings.runtime.text.decode.StringCipher;
import guard.strings.runtime.text.decode.StringDecoder;

public class HttpHelper {
    /**
     * Connect timeout in milliseconds (10 s), set on every connection opened in this class.
     */
    public static final int CONNECT_TIMEOUT = 10000;
    public static final String TEXT_C;
    public static final String TEXT_D;
    public static final String TEXT_E;
    public static final String TEXT_F;
    public static final String TEXT_G;
    /**
     * Read timeout in milliseconds (15 s), set alongside the connect timeout on every connection.
     */
    public static final int READ_TIMEOUT = 15000;
    /**
     * Limits the redirect loop: the first URL plus up to three followed redirects gives at most
     * four connections.
     */
    private static final int MAX_REDIRECTS = 3;
    private static String TAG = StringDecoder.decode(new byte[]{}, 218);
    private static final String TEXT_I;
    private static final String TEXT_J;
    private static final String TEXT_K;
    private static final String TEXT_L;
    private static final String TEXT_M;
    private static final String TEXT_N;

    static {
        TEXT_I = StringCipher.decode(new byte[]{}, 248);
        TEXT_J = StringCipher.decode(new byte[]{}, 112);
        TEXT_K = StringCipher.decode(new byte[]{}, 239);
        TEXT_L = StringDecoder.decode(new byte[]{}, 19);
        TEXT_M = StringCipher.decode(new byte[]{}, 219);
        TEXT_N = StringDecoder.decode(new byte[]{}, 183);
        TEXT_C = StringCipher.decode(new byte[]{}, 246);
        TEXT_D = StringCipher.decode(new byte[]{}, 41);
        TEXT_E = StringCipher.decode(new byte[]{}, 112);
        TEXT_F = StringCipher.decode(new byte[]{}, 132);
        TEXT_G = StringDecoder.decode(new byte[]{}, 126);
    }

    /**
     * Only static methods exist here, so the class is not meant to be instantiated.
     */
    private HttpHelper() {
    }

    public static String postBytes(String url, byte[] data) throws IOException {
        // data.length is read before the try, so a null data array throws NullPointerException
        // instead of returning null.
        Logger2.debug(TAG, StringCipher.decode(new byte[]{}, 46) + url + StringCipher.decode(new byte[]{}, 173) + data.length);
        HttpURLConnection httpURLConnection  = null;
        OutputStream outputStream = null;
        InputStream inputStream = null;
        try {
            httpURLConnection = (HttpURLConnection)new URL(url).openConnection();
            httpURLConnection.setConnectTimeout(CONNECT_TIMEOUT);
            httpURLConnection.setReadTimeout(READ_TIMEOUT);
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setRequestMethod(StringCipher.decode(new byte[]{}, 189));
            httpURLConnection.setRequestProperty(StringDecoder.decode(new byte[]{}, 240), StringCipher.decode(new byte[]{}, 103));
            // Uses the second element of the credentials array; a shorter array throws
            // ArrayIndexOutOfBoundsException, which the IOException catch does not handle.
            String credential = RemoteConfig.getInstance().getCredentials()[1];
            httpURLConnection.setRequestProperty(StringDecoder.decode(new byte[]{}, 190), credential);
            // The header carries the current time in milliseconds, so each call sends a different
            // value.
            httpURLConnection.setRequestProperty(StringCipher.decode(new byte[]{}, 240), Long.toString(System.currentTimeMillis()));
            httpURLConnection.setRequestProperty(StringDecoder.decode(new byte[]{}, 116), NetworkUtils.getNetType(AppContext.getContext()).toString());
            httpURLConnection.setRequestProperty(StringCipher.decode(new byte[]{}, 135), AppContext.getAppId());
            httpURLConnection.setRequestProperty(StringDecoder.decode(new byte[]{}, 1),
                    StringDecoder.decode(new byte[]{}, 105));
            // the credential value itself is not written to the log
            Logger2.debug(TAG, StringDecoder.decode(new byte[]{}, 116));
            // Headers are all set before getOutputStream, because HttpURLConnection rejects
            // request property changes once it has connected.
            outputStream = httpURLConnection.getOutputStream();
            outputStream.write(data, 0, data.length);
            outputStream.flush();
            // The status code is only logged, not checked; for error statuses getInputStream
            // throws an IOException, which lands in the catch and yields null.
            int responseCode = httpURLConnection.getResponseCode();
            inputStream = httpURLConnection.getInputStream();
            byte[] responseBytes = IOUtils.readBytes(inputStream);
            Logger2.debug(TAG, String.format(StringCipher.decode(new byte[]{}, 59), url, responseCode));
            String response = new String(responseBytes, StringDecoder.decode(new byte[]{}, 200));
            return response;
        }
        catch (IOException e) {
            // IOExceptions are logged with the URL and mapped to null rather than rethrown,
            // despite the throws clause.
            Logger2.error(TAG, String.format(StringDecoder.decode(new byte[]{}, 66), url, e.getMessage()));
            return null;
        }
        finally {
            // Resources are released in reverse order of acquisition; any of them may still be
            // null if the failure happened early.
            IOUtils.closeQuietly(inputStream);
            IOUtils.closeQuietly(outputStream);
            IOUtils.disconnect(httpURLConnection);
        }
    }

    public static String postForm(String url, Map<String, String> map) throws IOException {
        // Form posts are signed by default.
        return HttpHelper.postFormSigned(url, map, true);
    }

    public static String postFormSigned(String url, Map<String, String> map, boolean withSign) throws IOException {
        // Passes the method constant on to request, which compares it against its own constants to
        // pick how the parameters are sent.
        return HttpHelper.request(StringDecoder.decode(new byte[]{}, 85), url, map, withSign);
    }

    public static boolean isUrlReachable(String url) {
        // A null or empty URL is reported as reachable without any network call.
        if (TextUtils.isEmpty(url)) {
            Logger2.debug(TAG, StringDecoder.decode(new byte[]{}, 245));
            return true;
        }
        HttpURLConnection httpURLConnection = null;
        String location = url;
        int redirects = 0;
        int responseCode = 0;
        try {
            while (redirects < MAX_REDIRECTS) {
                // On the first pass responseCode is 0, so the given URL is used; later passes take
                // the next location from a header of the previous 3xx response.
                if (responseCode / 100 == 3) {
                    redirects++;
                    // If that header is absent, location is null and new URL throws
                    // MalformedURLException, which the generic catch turns into false.
                    location = httpURLConnection.getHeaderField(StringDecoder.decode(new byte[]{}, 148));
                    Logger2.debug(TAG, StringCipher.decode(new byte[]{}, 242) + location);
                }
                httpURLConnection = (HttpURLConnection)new URL(location).openConnection();
                // Redirects are followed manually, at most three times
                httpURLConnection.setInstanceFollowRedirects(false);
                httpURLConnection.setRequestMethod(StringDecoder.decode(new byte[]{}, 39));
                httpURLConnection.setConnectTimeout(CONNECT_TIMEOUT);
                httpURLConnection.setReadTimeout(READ_TIMEOUT);
                responseCode = httpURLConnection.getResponseCode();
                Logger2.debug(TAG, StringDecoder.decode(new byte[]{}, 151) + location + StringDecoder.decode(new byte[]{}, 126) + responseCode);
                // Only 5xx counts as unreachable: 200 or 404 returns true, 503 returns false, and
                // 302 goes round the loop again.
                if (responseCode / 100 != 5 && responseCode / 100 != 3) {
                    return true;
                }
                if (responseCode / 100 != 3) {
                    return false;
                }
            }
            // Reached only when the last allowed redirect still answered 3xx; that case is still
            // reported as reachable.
            Logger2.debug(TAG, StringDecoder.decode(new byte[]{}, 204));
            return true;
        }
        catch (ProtocolException protocolException) {
            // A ProtocolException whose message contains a given text counts as reachable; any
            // other protocol error gives false.
            if (!TextUtils.isEmpty(protocolException.getMessage()) && protocolException.getMessage().contains(StringCipher.decode(new byte[]{}, 41))) {
                Logger2.debug(TAG, StringDecoder.decode(new byte[]{}, 56));
                return true;
            }
            return false;
        }
        catch (Exception exception) {
            // Any other failure, such as a malformed URL or an I/O error, reports the URL as
            // unreachable.
            Logger2.error(TAG, StringDecoder.decode(new byte[]{}, 44) + exception.getMessage());
            return false;
        }
        finally {
            // The disconnect is wrapped so that a failure while closing cannot replace the value
            // already being returned.
            try {
                IOUtils.disconnect(httpURLConnection);
            }
            catch (Exception ignored) {
            }
        }
    }

    public static String get(String url) throws IOException {
        // No parameters and no signature, so request uses the URL unchanged.
        return HttpHelper.getWithParamsSigned(url, null, false);
    }

    public static String getWithParams(String url, Map<String, String> map) throws IOException {
        // Query requests with parameters are signed by default.
        return HttpHelper.getWithParamsSigned(url, map, true);
    }

    public static String getWithParamsSigned(String url, Map<String, String> map, boolean withSign) throws IOException {
        return HttpHelper.request(StringDecoder.decode(new byte[]{}, 87), url, map, withSign);
    }

    /**
     * Catches every Exception and returns null, so the IOException declared by the public wrappers
     * never comes from here.
     */
    private static String request(String method, String url, Map<String, String> params, boolean withSign) {
        HttpURLConnection httpURLConnection = null;
        OutputStream outputStream = null;
        InputStream inputStream = null;
        try {
            // A null map leaves query null, which skips both the URL suffix and the body write
            // below.
            String query = params == null ? null : HttpHelper.buildQuery(params, withSign);
            // For one method constant with a non-null query, the request URL becomes url, then a
            // separator constant, then the query; otherwise url is used as given.
            String requestUrl = StringCipher.decode(new byte[]{}, 93).equals(method) && query != null
                    ? url + StringCipher.decode(new byte[]{}, 166) + query : url;
            httpURLConnection = (HttpURLConnection)new URL(requestUrl).openConnection();
            httpURLConnection.setConnectTimeout(CONNECT_TIMEOUT);
            httpURLConnection.setReadTimeout(READ_TIMEOUT);
            // If neither branch matches, HttpURLConnection keeps its default method and no body is
            // written.
            if (StringCipher.decode(new byte[]{}, 200).equals(method)) {
                httpURLConnection.setRequestMethod(StringDecoder.decode(new byte[]{}, 139));
            } else if (StringCipher.decode(new byte[]{}, 51).equals(method) && query != null) {
                httpURLConnection.setRequestMethod(StringCipher.decode(new byte[]{}, 28));
                httpURLConnection.setRequestProperty(StringDecoder.decode(new byte[]{}, 6),
                        StringCipher.decode(new byte[]{}, 34));
                httpURLConnection.setDoOutput(true);
                // The query is encoded with a named charset; an unsupported name throws
                // UnsupportedEncodingException, which is caught and yields null.
                byte[] bytes = query.getBytes(StringDecoder.decode(new byte[]{}, 37));
                outputStream = httpURLConnection.getOutputStream();
                outputStream.write(bytes, 0, bytes.length);
                outputStream.flush();
            }
            // As in postBytes, error statuses make getInputStream throw, so they end in the catch
            // and return null.
            int responseCode = httpURLConnection.getResponseCode();
            inputStream = httpURLConnection.getInputStream();
            byte[] responseBytes = IOUtils.readBytes(inputStream);
            Logger2.debug(TAG, String.format(StringCipher.decode(new byte[]{}, 125), url, responseCode));
            return new String(responseBytes, StringDecoder.decode(new byte[]{}, 211));
        }
        catch (Exception exception) {
            // The exception object is passed to the logger, not just its message.
            Logger2.error(TAG, StringCipher.decode(new byte[]{}, 81), exception);
            return null;
        }
        finally {
            IOUtils.closeQuietly(inputStream);
            IOUtils.closeQuietly(outputStream);
            IOUtils.disconnect(httpURLConnection);
        }
    }

    /** Builds an URL-encoded query string, optionally followed by a signature of the parameters. */
    private static String buildQuery(Map<String, String> map, boolean withSign) {
        // Pairs follow the map's own iteration order, while signParams sorts keys, so the query
        // order and the signed order can differ.
        StringBuilder stringBuilder = new StringBuilder();
        Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
        try {
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                // Entries with null or empty keys are left out of the query; signParams skips the
                // same keys.
                if (TextUtils.isEmpty(entry.getKey())) continue;
                // A separator goes only between pairs, never before the first.
                if (stringBuilder.length() > 0) {
                    stringBuilder.append(StringDecoder.decode(new byte[]{}, 51));
                }
                stringBuilder.append(URLEncoder.encode(entry.getKey(), StringCipher.decode(new byte[]{}, 189)));
                stringBuilder.append(StringCipher.decode(new byte[]{}, 62));
                // A null value is replaced by a constant before encoding, so no pair is ever
                // written without a value.
                stringBuilder.append(URLEncoder.encode(entry.getValue() == null ? StringDecoder.decode(new byte[]{}, 20) : entry.getValue(),
                        StringDecoder.decode(new byte[]{}, 67)));
            }
            // The signature covers the whole map, not just the pairs written above.
            if (withSign) {
                String signature = HttpHelper.signParams(map);
                // When every key was skipped, the signature pair is the only item and gets no
                // leading separator.
                if (stringBuilder.length() > 0) {
                    stringBuilder.append(StringCipher.decode(new byte[]{}, 120));
                }
                stringBuilder.append(URLEncoder.encode(StringDecoder.decode(new byte[]{}, 1), StringCipher.decode(new byte[]{}, 126)));
                stringBuilder.append(StringDecoder.decode(new byte[]{}, 156));
                stringBuilder.append(URLEncoder.encode(signature, StringDecoder.decode(new byte[]{}, 119)));
            }
        }
        catch (UnsupportedEncodingException unsupportedEncodingException) {
            // On an encoding failure the error is logged and whatever was built so far is
            // returned, which may be a partial query.
            Logger2.error(TAG, StringDecoder.decode(new byte[]{}, 246));
        }
        return stringBuilder.toString();
    }

    /** Joins the non-empty keys and their values in key order, appends a fixed suffix and hashes the result. */
    public static String signParams(Map<String, String> map) {
        // For {b=2, a=1} the sorted keys give "a1b2", then the suffix is appended and the whole
        // string is hashed; a null map hashes the suffix alone.
        StringBuilder stringBuilder = new StringBuilder();
        if (map != null) {
            List<String> list = new ArrayList<String>(map.keySet());
            // Sorting makes the signature independent of the map's iteration order.
            Collections.sort(list);
            for (String key : list) {
                if (TextUtils.isEmpty(key)) continue;
                stringBuilder.append(key);
                // A null value is appended as the text "null" by StringBuilder.
                stringBuilder.append(map.get(key));
            }
        }
        stringBuilder.append(StringDecoder.decode(new byte[]{}, 187));
        // The result is the hex digest that DigestUtils.md5Hex returns for the joined string.
        return DigestUtils.md5Hex(stringBuilder.toString());
    }
}
