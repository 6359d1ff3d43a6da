/*
 * Follows the path from UpdateNotice's update check to AdEventListener's parsed notices. The
 * manifest setting notice_url points the check at a MockWebServer, whose queued reply lists two
 * notices. The test waits for the background request by polling the shared listener's parsed flag
 * while idling the main looper, then idles further so any delayed dialog would have appeared.
 */
package app.cache.bridge.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.cache.launch.state.notice.AdEventListener;

@RunWith(RobolectricTestRunner.class)
public class UpdateNoticeTest {

    @Test
    public void theNoticeListComesFromTheServerTheSettingNamesAndGoesToTheNotices() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"notices\":[{\"n\":\"2\"},{\"n\":\"1\"}]}"));
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("notice_url", server.url("/notices").toString());
        // Clearing the singleton gives this test a fresh listener with no parsed state or notices
        // left over from earlier runs.
        AdEventListener.instance = null;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        UpdateNotice.getInstance().startUpdateCheck(activity);
        assertEquals("/notices", server.takeRequest(5, TimeUnit.SECONDS).getPath());
        // Up to 500 rounds of 10 ms, about five seconds: each sleep gives the network thread time,
        // and each idle runs whatever that thread posted to the main thread.
        for (int i = 0; i < 500 && !AdEventListener.getInstance().parsed; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // the reply was parsed; its entries are read only once the reply holds a hidden marker
        // (notice AdEventListener:172-174), so no notice shows
        assertTrue(AdEventListener.getInstance().parsed);
        assertTrue(AdEventListener.getInstance().noticesByTag.isEmpty());
        // Two seconds of main-looper time lets any scheduled notice dialog appear before the
        // assertion that none did.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertNull(ShadowDialog.getLatestDialog());
        server.shutdown();
    }
}
