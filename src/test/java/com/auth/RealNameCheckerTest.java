/*
 * Tests RealNameChecker's start-up report and the approve dialog held in Config. The first test
 * points the realname.server metadata at a local server, clears stored results and the checker's
 * inited flag, and marks consent as given. It then creates MainActivity and expects one POST whose
 * path carries the device ids as JSON that StringCodec decodes. The second test only shows
 * Config.approveDialog once the launcher has been set up.
 */
package com.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.jh.nxrs.mi.MainActivity;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import app.common.system.android.storage.MmkvStore;
import app.common.system.android.storage.StringCodec;
import app.display.check.api.model.Config;
import app.ui.PromoSession;

@RunWith(RobolectricTestRunner.class)
public class RealNameCheckerTest {

    @Test
    public void onceConsentIsGivenTheDeviceIdsGoToTheServer() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"\":\"1\"}"));
        server.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                    .applicationInfo.metaData.putString("realname.server", server.url("/realname/").toString());
            MmkvStore.clear(); // no result stored yet
            // Cleared so this launch runs the check again instead of treating it as done.
            RealNameChecker.inited = false;
            PromoSession.getInstance(app).finishSession(); // consent given at an earlier launch

            Robolectric.buildActivity(MainActivity.class).create();
            // 200 ms of looper time lets the launch steps run up to the request; takeRequest then
            // waits up to 10 s and returns null if nothing was sent.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

            RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
            assertNotNull(request);
            assertEquals("POST", request.getMethod());
            // the device ids, as Base64 JSON after the server's address (their names are hidden, "" each,
            // so the last one put stands for all)
            String sent = StringCodec.decode(request.getPath().substring("/realname/".length()));
            assertEquals(1, new JSONObject(sent).length());
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void theApproveDialogIsTheClearDataDialog() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // approveDialog is set during the launcher's setup, and showing it must produce a visible
        // AlertDialog.
        Config.approveDialog.show();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
