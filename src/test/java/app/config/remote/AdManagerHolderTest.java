/*
 * Checks AdManagerHolder's report queue against a MockWebServer: three queued messages are posted
 * in order, and each is retried while the server refuses it, up to three attempts in all. The six
 * queued status codes follow that schedule, and every recorded request body is appended to one
 * string so the order of the attempts can be checked at once.
 */
package app.config.remote;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.charge.decode.XorCipher;
import app.shared.text.codec.cipher.StringDecoder;

@RunWith(RobolectricTestRunner.class)
public class AdManagerHolderTest {

    @Test
    public void eachReportIsPostedUntilTheServerTakesItAtMostThreeTimes() throws Exception {
        MockWebServer server = new MockWebServer();
        // Codes in the order of the attempts: a gets 500 then 200, b gets 500 three times, and c
        // gets 200.
        for (int code : new int[]{500, 200, 500, 500, 500, 200}) {
            server.enqueue(new MockResponse().setResponseCode(code).setBody("r" + code));
        }
        server.start();
        // the queue's address is a manifest setting under a hidden key: the keys the code reads
        Bundle config = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).applicationInfo.metaData;
        // The same address is stored under both keys the decoders produce, so the queue finds it
        // whichever of the two it reads.
        config.putString(StringDecoder.decrypt2(new byte[]{}, 119), server.url("/report").toString());
        config.putString(XorCipher.decrypt(new byte[]{}, 14), server.url("/report").toString());

        AdManagerHolder queue = AdManagerHolder.instance();
        queue.enqueueMessage("a");
        queue.enqueueMessage("b");
        queue.enqueueMessage("c");
        StringBuilder sent = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            // Each wait is capped at five seconds, so if a message is never sent the test fails on
            // a null request instead of hanging.
            RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
            assertEquals("/report", request.getPath());
            sent.append(request.getBody().readUtf8());
        }
        // a: refused once then taken; b: refused three times, given up; c: taken at once
        assertEquals("aabbbc", sent.toString());
        server.shutdown();
    }
}
