/*
 * Tests WebViewActivity, a screen that loads a URL passed as an intent extra into its WebView. The
 * helper starts it with that extra. The tests check the loaded URL and the WebView settings, and
 * that the JavaScript bridge's goback closes the activity. They also check that only main-frame
 * errors show the error view, and only until a later page finishes. Finally, a download prompt
 * dismissed with back must appear again, and the activity must finish when started without a URL.
 */
package com.braratra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jh.nxrs.mi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Proxy;

import app.charge.decode.XorCipher;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    private static WebViewActivity open() {
        // the URL's extra has a hidden name: the name the activity reads
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra(XorCipher.decrypt(new byte[]{}, 232), "https://pages.test/offer");
        // setup runs create, start and resume, so the URL has been handed to the WebView by the
        // time it returns.
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    @Test
    public void theUrlLoadsAndTheJsGobackClosesTheBrowser() {
        WebViewActivity activity = open();
        WebView webView = activity.findViewById(R.id.lsl);
        assertEquals("https://pages.test/offer", shadowOf(webView).getLastLoadedUrl());
        assertFalse(activity.isFinishing());
        // scripts of file pages read no other files; a secure page loads no insecure content
        assertFalse(webView.getSettings().getAllowFileAccessFromFileURLs());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.getSettings().getMixedContentMode());

        ((WebViewActivity.JsBridge) shadowOf(webView).getJavascriptInterface(XorCipher.decrypt(new byte[]{}, 123))).goback();
        assertTrue(activity.isFinishing());
    }

    private static WebResourceRequest request(boolean mainFrame) {
        // only isForMainFrame is asked
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> mainFrame);
    }

    @Test
    public void onlyThePageFailingShowsTheErrorUntilTheNextPage() {
        WebViewActivity activity = open();
        WebView webView = activity.findViewById(R.id.lsl);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        View error = activity.findViewById(R.id.sjc);

        // A failing subresource, with a null error object, leaves the error view hidden and does
        // not reload the page.
        client.onReceivedError(webView, request(false), null);
        assertEquals(View.GONE, error.getVisibility());
        assertEquals("https://pages.test/offer", shadowOf(webView).getLastLoadedUrl());

        client.onReceivedError(webView, request(true), null);
        assertEquals(View.VISIBLE, error.getVisibility());
        // the user follows a link to a page that loads
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://pages.test/next"));
        // The new page's start and finish clear the error view, so it is gone once the page has
        // finished.
        client.onPageStarted(webView, "https://pages.test/next", null);
        client.onPageFinished(webView, "https://pages.test/next");
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void aDownloadPromptClosedWithBackIsShownAgainForTheNextDownload() {
        DownloadListener downloads = shadowOf((WebView) open().findViewById(R.id.lsl)).getDownloadListener();
        // After the URL come user agent, content disposition, MIME type and length, which are
        // empty here apart from the length.
        downloads.onDownloadStart("https://pages.test/game.apk", "", "", "", 1);
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        // Back cancels the dialog; idling the looper lets its cancel and dismiss handling run
        // before the next download starts.
        first.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();

        downloads.onDownloadStart("https://pages.test/game.apk", "", "", "", 1);
        // A new dialog object is showing, so the dismissed one was not kept in place of it.
        assertNotSame(first, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void withoutAUrlTheBrowserCloses() {
        // Started with no extras at all.
        assertTrue(Robolectric.buildActivity(WebViewActivity.class).setup().get().isFinishing());
    }
}
