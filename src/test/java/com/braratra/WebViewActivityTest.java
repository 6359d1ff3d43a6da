package com.braratra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.jh.nxrs.mi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.charge.decode.XorCipher;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void theUrlLoadsAndTheJsGobackClosesTheBrowser() {
        // the URL's extra has a hidden name: the name the activity reads
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra(XorCipher.decrypt(new byte[]{}, 232), "https://pages.test/offer");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.lsl);
        assertEquals("https://pages.test/offer", shadowOf(webView).getLastLoadedUrl());
        assertFalse(activity.isFinishing());

        ((WebViewActivity.JsBridge) shadowOf(webView).getJavascriptInterface(XorCipher.decrypt(new byte[]{}, 123))).goback();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutAUrlTheBrowserCloses() {
        assertTrue(Robolectric.buildActivity(WebViewActivity.class).setup().get().isFinishing());
    }
}
