/*
 * Checks HttpHelper's request signing and that postForm fails without throwing. The expected
 * signature is built by hand: keys sorted, each written followed by its value, the text MD5-hashed
 * and turned into hex with DigestUtils.toHex.
 */
package com.xiaomi.onetrack.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.crypto.DigestUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HttpHelperTest {

    @Test
    public void signsSortedParametersAndFailsQuietly() throws Exception {
        OneTrack.init(RuntimeEnvironment.getApplication(), new Configuration.Builder().setAppId("app-1").build());
        Map<String, String> params = new HashMap<>();
        params.put("model", "X1");
        params.put("app", "7");
        // Sorted keys app then model give "app7modelX1", and the entry with the empty key
        // contributes nothing to the signed text.
        params.put("", "dropped");
        // Keys in order, each followed by its value; the secret suffix is hidden ("").
        byte[] md5 = MessageDigest.getInstance("MD5").digest("app7modelX1".getBytes(StandardCharsets.UTF_8));
        assertEquals(DigestUtils.toHex(md5, true), HttpHelper.signParams(params));

        MockWebServer server = new MockWebServer();
        // A response is queued so that a request, if sent, would succeed. The request count of
        // zero then shows that none was made.
        server.enqueue(new MockResponse().setBody("{}"));
        server.start();
        try {
            // The HTTP method is hidden, so the signed form is never sent: the call answers null.
            assertNull(HttpHelper.postForm(server.url("/config").toString(), params));
            assertEquals(0, server.getRequestCount());
        } finally {
            // Shutting down in finally frees the server's port even when an assertion fails.
            server.shutdown();
        }
    }
}
