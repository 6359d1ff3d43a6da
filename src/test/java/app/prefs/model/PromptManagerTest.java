/*
 * Exercises the update prompt that PromptManager shows once the launcher activity has window
 * focus. Each test puts update_url into the app's manifest metadata, launches MainActivity and
 * drives the latest dialog. The update_other button reports the URL to the callback installed in
 * setup and closes the prompt. The update_ok button downloads the file into the cache directory
 * and opens it, and shows the prompt again with the failure message when the download fails. Setup
 * also finishes the PromoSession, so consent counts as given.
 */
package app.prefs.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.jh.nxrs.mi.MainActivity;
import com.jh.nxrs.mi.R;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.common.system.android.callback.PromptCallback;
import app.ui.PromoSession;

@RunWith(RobolectricTestRunner.class)
public class PromptManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Bundle settings;
    /**
     * Receives the URL the prompt reports; it has one element so the anonymous callback can write
     * it.
     */
    private final String[] told = new String[1];

    @Before
    public void consentGiven() {
        // Editable metadata of the app's own package info; the update_url each test puts here is
        // the value the prompt works with.
        settings = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        PromoSession.getInstance(app).finishSession();
        // Installed before every test, because JUnit builds a new test instance, and with it a new
        // told array, for each test.
        PromptManager.getInstance().callback = new PromptCallback() {
            @Override
            public void onResult(String url) {
                told[0] = url;
            }
        };
    }

    private static MainActivity launch() {
        // the prompt waits until the launcher is in front
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true).get();
        // Runs one second of main-looper time, so the delayed launch steps, showing the prompt
        // among them, are done before the test looks for the dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return activity;
    }

    /** FileProvider keeps the folders of the first test that used it; each test has folders of its own. */
    @Before
    @After
    public void forgetFileProviderFolders() throws Exception {
        // The field is private, so it is reached by reflection; a renamed field would make the
        // test fail with NoSuchFieldException.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @Test
    public void theLaunchShowsThePromptAndLaterClosesItTellingTheUrl() {
        settings.putString("update_url", "https://updates.test/game.apk");
        launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // This one click must both report the URL and dismiss the dialog, as the next two asserts
        // check.
        dialog.findViewById(R.id.update_other).performClick();
        assertEquals("https://updates.test/game.apk", told[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void updateDownloadsAndOpensTheFileAndAFailedDownloadBringsThePromptBack() throws Exception {
        MockWebServer server = new MockWebServer();
        // Responses are served in order: the first download gets 404 and the retry gets the body,
        // so the test sees a failure and then a success.
        server.enqueue(new MockResponse().setResponseCode(404));
        server.enqueue(new MockResponse().setBody("APK-BYTES"));
        server.start();
        settings.putString("update_url", server.url("/game.apk").toString());
        MainActivity activity = launch();

        Dialog first = ShadowDialog.getLatestDialog();
        first.findViewById(R.id.update_ok).performClick();
        assertFalse(first.isShowing());
        // Polls for up to about 5 seconds until the latest dialog is a new object, which means the
        // failed download brought up a fresh prompt; if none appears, again is still the closed
        // first dialog and the next assert fails.
        Dialog again = first;
        for (int i = 0; i < 500 && again == first; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            again = ShadowDialog.getLatestDialog();
        }
        assertTrue(again.isShowing());
        assertEquals(app.getString(R.string.update_failed), ((TextView) again.findViewById(R.id.update_message)).getText().toString());

        again.findViewById(R.id.update_ok).performClick();
        // Polls until the activity has started something, which should be the intent that opens
        // the downloaded file.
        Intent open = null;
        for (int i = 0; i < 500 && open == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            open = shadowOf(activity).getNextStartedActivity();
        }
        // The test expects the file under the cache directory, named after the URL's last path
        // segment.
        File file = new File(app.getCacheDir(), "game.apk");
        assertEquals("APK-BYTES", new String(Files.readAllBytes(file.toPath())));
        assertTrue(open.getData().toString().endsWith("game.apk"));
        // Two requests, the 404 and the retry, so the retry fetched the file again.
        assertEquals(2, server.getRequestCount());
        server.shutdown();
    }
}
