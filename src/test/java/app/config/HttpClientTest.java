/*
 * Checks HttpClient's post: it sends the bytes as a POST body and returns the server's response
 * with its status and body intact. After the server is shut down, the same call returns null
 * instead of throwing, which is how a failed connection reaches callers.
 */
package app.config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;


import okhttp3.Response;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {


    @Test
    public void postsTheBytesAndAnswersNullWhenNoServerAnswers() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setResponseCode(201).setBody("ok"));
        server.start();
        String url = server.url("/report").toString();
        Response response = HttpClient.getInstance().post(url, new byte[]{1, 2, 3});
        assertEquals(201, response.code());
        assertEquals("ok", response.body().string());
        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        assertArrayEquals(new byte[]{1, 2, 3}, request.getBody().readByteArray());
        server.shutdown();

        // The server's port is closed now, so the connection fails and post answers null.
        assertNull(HttpClient.getInstance().post(url, new byte[]{1}));
    }
}
