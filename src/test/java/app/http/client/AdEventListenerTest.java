/*
 * Checks AdEventListener.requestAsync: it posts the given JSON text to the URL off the main thread
 * and delivers an HttpResult with the status and body to the callback on the main looper. The test
 * waits by sleeping and idling the main looper until the callback fills the one-element arrays,
 * which let the anonymous callback pass its values back.
 */
package app.http.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdEventListenerTest {

    @Test
    public void asyncRequestPostsTheBodyAndAnswersOnTheMainThread() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"age\":20}"));
        server.start();
        final HttpResult[] result = new HttpResult[1];
        final boolean[] onMain = new boolean[1];
        new AdEventListener().requestAsync(server.url("/check").toString(), "{\"id\":\"d1\"}", new AdEventListener.HttpCallback() {
            @Override
            public void result(HttpResult r) {
                onMain[0] = Looper.myLooper() == Looper.getMainLooper();
                result[0] = r;
            }
        });
        // Each sleep gives the request thread time, and each idle runs the callback once it has
        // been posted; 500 rounds of 10 ms cap the wait at about five seconds.
        for (int i = 0; i < 500 && result[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        assertEquals("{\"id\":\"d1\"}", request.getBody().readUtf8());
        assertEquals(200, result[0].getCode());
        assertEquals("{\"age\":20}", result[0].getContent());
        assertTrue(onMain[0]);
        server.shutdown();
    }
}
