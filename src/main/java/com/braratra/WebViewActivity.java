/*
 * Hosts a WebView that loads a URL taken from the launching Intent, showing a loading view while
 * pages load and an error layout with a reload control when the main frame fails. PageClient sets
 * the shared loadState flag on errors and navigations, and onPageFinished reads it to decide
 * whether the error layout stays visible. ChromeClient handles alerts, progress, titles and file
 * selection, and it passes the page's file callback to onActivityResult through the
 * filePathCallback field. Downloads go through a confirmation dialog and are then queued on an
 * AdController. A JavaScript bridge lets the page close the activity or set result code 2 or 3
 * with a string extra for the caller.
 */
package com.braratra;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jh.nxrs.mi.R;

import java.math.BigDecimal;

import app.charge.decode.text.codec.StringDecoder;
import app.charge.decode.XorCipher;
import app.common.system.android.ads.AdController;
import app.common.system.android.storage.LogUtils;
import app.share.core.data.ipc.ShareItem;

/**
 * Webview class
 */
public class WebViewActivity extends Activity {
    /**
     * Assigned in onCreate from the layout; the reload listener and the error handlers reach the
     * view through this field.
     */
    public WebView webView;
    /**
     * Holds the page's pending file-chooser callback between onShowFileChooser and
     * onActivityResult, and is cleared once a result has been delivered to it.
     */
    public ValueCallback<Uri[]> filePathCallback;
    
    /**
     * Made visible on page start and on reload, and hidden on page finish or error; every use is
     * null-checked, so a layout without this view simply skips it.
     */
    public View loadingView = null;
    
    /**
     * Set to 1 by main-frame load errors and reset to 0 on reload and on each overridden
     * navigation; onPageFinished reads it so the error layout stays visible after an error page
     * finishes loading.
     */
    public int loadState = 0;// 0, success   1, error

    public int progress;
    public TextView reloadView;
    /**
     * Hidden at creation and at each page start; shown by either onReceivedError overload, and by
     * onPageFinished while loadState is 1.
     */
    public RelativeLayout errorLayout;
    
    /*
     * return from file select
     * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        String log = XorCipher.decrypt(new byte[]{}, 184) + requestCode
                + StringDecoder.decrypt2(new byte[]{}, 168);
        Log.d(XorCipher.decrypt(new byte[]{}, 232), log);
        // Only RESULT_OK with request code 36865, the code that openFileChooser uses, delivers a
        // Uri; a null data Intent still answers the callback, with a one-element array holding
        // null.
        if (resultCode == RESULT_OK) {
            if (requestCode != 36865 || filePathCallback == null) {
                return;
            }
            Uri result = data == null ? null : data.getData();
            filePathCallback.onReceiveValue(new Uri[] { result });
        } else if (resultCode == RESULT_CANCELED) {
            if (filePathCallback == null) return;
            filePathCallback.onReceiveValue(null);
        } else {
            return;
        }
        
        // Only reached after the callback has been answered, so a later chooser request stores a
        // fresh one.
        filePathCallback = null;
    }
    
    /**
     * Closes the activity instead of stepping back through WebView history; onKeyDown, the close
     * button and the bridge's goback all route here.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
    
    /**
     * Delegates to onBackPressed, so tapping the close button behaves exactly like pressing the
     * back key.
     */
    public void onCloseButtonClick(View view) {
        onBackPressed();
    }
    
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        getPackageName();

        // The layout must be set before the findViewById calls below, or they would return null.
        setContentView(R.layout.jnb);

        loadingView = findViewById(R.id.juf);
        errorLayout = (RelativeLayout) findViewById(R.id.sjc);
        reloadView = (TextView)findViewById(R.id.zj);
        errorLayout.setVisibility(View.GONE);
        
        
        TextView errorButton = (TextView) findViewById(R.id.zok);
        // Relabels the error button unless the device language equals the string from
        // StringDecoder.decrypt2; a layout without this view skips the step.
        if (errorButton != null) {
            String language = getResources().getConfiguration().locale.getLanguage();
            if (!language.equalsIgnoreCase(StringDecoder.decrypt2(new byte[]{}, 158))) {
                errorButton.setText(XorCipher.decrypt(new byte[]{}, 132));
            }
        }
        
        // loading is complete when PageFinished method is called
        webView = (WebView) findViewById(R.id.lsl);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);


        webSettings.setDomStorageEnabled(true);

        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true);
        // File URLs may not read other file URLs, even though general file and content access are
        // allowed above.
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setUseWideViewPort(true);

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); //适应内容大小
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setDisplayZoomControls(false);
        // On API 21 and later, insecure content on secure pages is always blocked; Safe Browsing
        // is switched on only from API 26.
        if (Build.VERSION.SDK_INT >= 21) {
             webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        if (Build.VERSION.SDK_INT >= 26) {
             webSettings.setSafeBrowsingEnabled(true);   // api 26
        }

        
        Intent intent = getIntent();
        // The page to load comes from an Intent extra; when it is absent, the activity shows a
        // toast and finishes further down.
        final String url = intent.getStringExtra(XorCipher.decrypt(new byte[]{}, 232));
        String ad_website = intent.getStringExtra(StringDecoder.decrypt2(new byte[]{}, 32));
        
        String size = intent.getStringExtra(StringDecoder.decrypt2(new byte[]{}, 9));
        // Built-in zoom is enabled only when the size extra equals one of two decoded values; a
        // missing or empty extra, or any other value, disables it.
        if (!TextUtils.isEmpty(size)) {
            if (size.equals(StringDecoder.decrypt2(new byte[]{}, 15)) || size.equals(StringDecoder.decrypt2(new byte[]{}, 9))) {
                webSettings.setBuiltInZoomControls(true);
            }else{
                webSettings.setBuiltInZoomControls(false);
            }
        }else{
            webSettings.setBuiltInZoomControls(false);
        }

        
        int orientation = this.getResources().getConfiguration().orientation;//screen
        if ((orientation == Configuration.ORIENTATION_LANDSCAPE)) {//landscape
            // landscape keeps the default text zoom
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {//portrait
            // Text zoom is 230 percent scaled by screen width over 860 px, rounded to two decimals
            // and capped at 1. A 720 px width gives 0.84 and a zoom of 193, while 860 px or wider
            // stays at 230.
            if (!TextUtils.isEmpty(size) && size.equals(StringDecoder.decrypt2(new byte[]{}, 236))) {
                float w = getResources().getDisplayMetrics().widthPixels;
                int p = (int) (230 * Math.min(new BigDecimal(w / 860.00f).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue(), 1));
                webSettings.setTextZoom(p);
            }
        }
        
        // With no URL the activity shows a locale-dependent toast and calls finish(), but onCreate
        // keeps running, so the listeners below are still attached.
        if (url != null) {
            webView.loadUrl(url);
        } else {
            String language = getResources().getConfiguration().locale.getLanguage();
            String msg = XorCipher.decrypt(new byte[]{}, 88);
            if (language.equalsIgnoreCase(XorCipher.decrypt(new byte[]{}, 206))) {
                msg = XorCipher.decrypt(new byte[]{}, 180);
            }
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            finish();
        }
        
        String log = StringDecoder.decrypt2(new byte[]{}, 29) + url;
        LogUtils.info(StringDecoder.decrypt2(new byte[]{}, 199), log);
        // Fades the tapped view in over 300 ms and reloads the original URL; loadState is reset
        // first, so a successful reload's onPageFinished does not reopen the error layout.
        reloadView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ObjectAnimator animator = ObjectAnimator.ofFloat(v, View.ALPHA, 0.0f, 1.0f);
                 animator.setDuration(300).start();

                if (webView != null) {
                    errorLayout.setVisibility(View.GONE);

                    if (!TextUtils.isEmpty(url)) {
                        if (loadingView != null) loadingView.setVisibility(View.VISIBLE);
                        loadState = 0;
                        webView.loadUrl(url);
                    }
                }
            }
        });

        // Both clients and the download listener are inner classes, so they read and write this
        // activity's fields directly.
        webView.setWebViewClient(new PageClient());
        webView.setWebChromeClient(new ChromeClient());
        webView.setDownloadListener(new DownloadHandler());
        // Exposes JsBridge's annotated methods to page scripts under the name returned by
        // XorCipher.decrypt.
        webView.addJavascriptInterface(new JsBridge(), XorCipher.decrypt(new byte[]{}, 123));

        // When present, the size extra also serves as the initial title text; onReceivedTitle can
        // later overwrite it.
        if (size != null) {
            ((TextView) findViewById(R.id.n16)).setText(size);
        }
        // with an ad website the close button is removed and the web view fills the area below the title bar
        if (ad_website != null) {
            ImageButton closeButton = (ImageButton) findViewById(R.id.r57);
            if (closeButton != null) {
                ViewGroup parent = (ViewGroup) closeButton.getParent();
                if (parent != null) {
                    parent.removeView(closeButton);
                }
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                // The web view's layout params are replaced only when the close button is found,
                // placing it below the view R.id.lka with no margins.
                params.addRule(RelativeLayout.BELOW, R.id.lka);
                params.setMargins(0, 0, 0, 0);
                webView.setLayoutParams(params);
            }
        }
    }

    /**
     * Returns result code 2 with no data, the same code giveReward uses with its coin extra, and
     * then closes the activity.
     */
    public void onFreegetButtonClick(View view) {
        setResult(2);
        finish();
    }
    
    /**
     * Keeps the loading view, the error layout and loadState in step with page loads, and decides
     * which URLs stay inside this WebView.
     */
    public class PageClient extends WebViewClient {  
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            String log =  XorCipher.decrypt(new byte[]{}, 30) + description;
            Log.d(StringDecoder.decrypt2(new byte[]{}, 161), log);
            loadState = 1;
            if (loadingView != null) loadingView.setVisibility(View.GONE);
            if(view!=null){
                view.loadUrl(XorCipher.decrypt(new byte[]{}, 73));
                webView.loadUrl(XorCipher.decrypt(new byte[]{}, 155) + XorCipher.decrypt(new byte[]{}, 105));
            }
            
            if (errorLayout != null) {
                errorLayout.setVisibility(View.VISIBLE);
            }
        }
        
        @TargetApi(23)//marshmallow,
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            String log = StringDecoder.decrypt2(new byte[]{}, 20) + error;
            Log.d(StringDecoder.decrypt2(new byte[]{}, 144), log);
            // a failed image or script leaves the loaded page as it is
            if (!request.isForMainFrame()) return;
            // After the main-frame check, the handling matches the older overload, using different
            // decoded URLs.
            loadState = 1;
            if (loadingView != null) loadingView.setVisibility(View.GONE);
            if(view!=null){
                view.loadUrl(StringDecoder.decrypt2(new byte[]{}, 161));
                webView.loadUrl(StringDecoder.decrypt2(new byte[]{}, 158) + XorCipher.decrypt(new byte[]{}, 158));
            }
            
            if (errorLayout != null) {
                errorLayout.setVisibility(View.VISIBLE);
            }
        }
        
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
             Log.d(XorCipher.decrypt(new byte[]{}, 95), XorCipher.decrypt(new byte[]{}, 200));
            errorLayout.setVisibility(View.GONE);
            loadState = 0;
            if (url.startsWith(XorCipher.decrypt(new byte[]{}, 173)) || url.startsWith(StringDecoder.decrypt2(new byte[]{}, 46))) {
                return false;
            } else {
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(StringDecoder.decrypt2(new byte[]{}, 189), uri);
                    startActivity(intent);
                    return true;
                } catch (Exception ex) {
                    // The navigation counts as handled even when parsing or starting the activity
                    // throws, so the WebView never loads that URL itself.
                    return true;
                }
            }
        }
        
        @Override
        public void onPageFinished(WebView view, String url) {
            Log.d(StringDecoder.decrypt2(new byte[]{}, 78), XorCipher.decrypt(new byte[]{}, 9));
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            // An error page still triggers onPageFinished, so loadState decides whether the error
            // layout remains visible once the loading view is hidden.
            if (loadState == 1) {
                if (errorLayout != null) {
                    errorLayout.setVisibility(View.VISIBLE);
                }
            }
            
        }
        
        // Loading start when the PageStarted method is called
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Log.d(XorCipher.decrypt(new byte[]{}, 211), StringDecoder.decrypt2(new byte[]{}, 212));
            // An error layout shown by an earlier failure is hidden again when the next load
            // starts; onPageFinished shows it once more if loadState is still 1.
            errorLayout.setVisibility(View.GONE);
            if (loadingView != null) {
                loadingView.setVisibility(View.VISIBLE);
            }
        }
    }
    
    // back function
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key always closes the activity rather than going back in page history; all
        // other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();// return back key event
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    /*
     * file select
     */
    public final void openFileChooser() {
        // Starts a chooser with request code 36865, which onActivityResult checks before
        // delivering the picked Uri; the action, category and MIME type come from decoded strings.
        Intent i = new Intent(XorCipher.decrypt(new byte[]{}, 8));
        i.addCategory(StringDecoder.decrypt2(new byte[]{}, 75));
        i.setType(XorCipher.decrypt(new byte[]{}, 55));
        startActivityForResult(Intent.createChooser(i, StringDecoder.decrypt2(new byte[]{}, 197)), 36865);
    }
    
    /**
     * Handles page alerts, progress, titles and file-chooser requests on behalf of the WebView.
     */
    public class ChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String msg, JsResult result) {
            // Shows a non-cancelable native dialog with a locale-dependent title and button text,
            // then confirms the JsResult at once, so the page script goes on without waiting for
            // the user.
            String log =  XorCipher.decrypt(new byte[]{}, 78) + msg;
            Log.d(XorCipher.decrypt(new byte[]{}, 155), log);
            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            String title = StringDecoder.decrypt2(new byte[]{}, 162);
            String ok = XorCipher.decrypt(new byte[]{}, 144);
            String language = getResources().getConfiguration().locale.getLanguage();
            if (!language.equalsIgnoreCase(XorCipher.decrypt(new byte[]{}, 231))) {
                title = StringDecoder.decrypt2(new byte[]{}, 204);
                ok = XorCipher.decrypt(new byte[]{}, 138);
            }
            builder.setTitle(title)
                    .setMessage(msg)
                    .setPositiveButton(ok, null);
            
            // swallow key events while the alert is shown
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    String log = XorCipher.decrypt(new byte[]{}, 159) + keyCode + StringDecoder.decrypt2(new byte[]{}, 100)
                            + event;
                    Log.v(XorCipher.decrypt(new byte[]{}, 72), log);
                    // Returning true consumes every key, the back key included, so only the
                    // positive button closes the dialog.
                    return true;
                }
            });
            builder.setCancelable(false);
            AlertDialog dialog = builder.create();
            dialog.show();
            result.confirm();
            return true;
        }
        
        // 1-100 Progress
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            String log = XorCipher.decrypt(new byte[]{}, 2) + newProgress;
            Log.d(StringDecoder.decrypt2(new byte[]{}, 170), log);
            progress = newProgress;
        }
        
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            String log = StringDecoder.decrypt2(new byte[]{}, 79) + title;
            Log.d(StringDecoder.decrypt2(new byte[]{}, 202), log);
            // The page title replaces the title text only when the description extra is null or
            // empty; otherwise the text set in onCreate stays.
            String ad_desc = getIntent().getStringExtra(StringDecoder.decrypt2(new byte[]{}, 69));
            
            TextView titleView = (TextView) findViewById(R.id.n16);
            if (ad_desc == null || ad_desc.length() == 0) {
                titleView.setText(title);
            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            Log.d(StringDecoder.decrypt2(new byte[]{}, 24), StringDecoder.decrypt2(new byte[]{}, 65));
            // Stores the callback for onActivityResult, and returning true tells the WebView this
            // activity will answer it. A second request made before any result overwrites the
            // stored callback.
            WebViewActivity.this.filePathCallback = filePathCallback;
            WebViewActivity.this.openFileChooser();
            return true;
        }
    }


    /**
     * Each download first asks the user for confirmation; on confirm, the URL goes to
     * downloadFile, which queues it on an AdController.
     */
    public class DownloadHandler implements DownloadListener {
        /**
         * The most recent download URL; it is replaced even while a dialog is already open, so
         * confirming downloads the latest request.
         */
        public String pendingUrl;
        /**
         * Non-null while a confirmation dialog exists; the positive, negative and cancel paths all
         * reset it, so the next download builds a new dialog.
         */
        public Dialog confirmDialog;

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType,
                                    long contentLength) {
            showDownloadConfirm(url);
        }

        /**
         * Fills a ShareItem with fixed flags, the URL and a language picked from two decoded
         * values by the device locale. It then enqueues an AdEventListener for that URL with the
         * item's language.
         */
        public final void downloadFile(String url) {
            ShareItem item = new ShareItem();
            item.nonaryKey = 0;
            item.onShow = 0;
            item.initViews = 1;
            item.language = getResources().getConfiguration().locale.getLanguage();
            if (item.language.equalsIgnoreCase(XorCipher.decrypt(new byte[]{}, 136)))
                item.language = XorCipher.decrypt(new byte[]{}, 37);
            else item.language = StringDecoder.decrypt2(new byte[]{}, 109);

            item.url = url;
            item.status = 0;

            AdController controller = AdController.create(WebViewActivity.this);
            AdController.AdEventListener listener = new AdController.AdEventListener(item.url);
            listener.setLanguage(item.language);
            // The tag is a decoded prefix followed by the current time in milliseconds, so calls
            // made in different milliseconds get different tags.
            listener.setTag(StringDecoder.decrypt2(new byte[]{}, 178) + System.currentTimeMillis());
            controller.enqueue(listener);
        }

        public final void showDownloadConfirm(String url) {
            this.pendingUrl = url;

            // Only one dialog exists at a time; while one is open, a new download request only
            // updates pendingUrl.
            if (confirmDialog == null) {
                String language = getResources().getConfiguration().locale.getLanguage();
                String title = StringDecoder.decrypt2(new byte[]{}, 154);
                String message = StringDecoder.decrypt2(new byte[]{}, 72);
                String ok = StringDecoder.decrypt2(new byte[]{}, 208);
                String cancel = StringDecoder.decrypt2(new byte[]{}, 195);
                if (!language.equalsIgnoreCase(XorCipher.decrypt(new byte[]{}, 169))) {
                    title = StringDecoder.decrypt2(new byte[]{}, 135);
                    message = XorCipher.decrypt(new byte[]{}, 132);
                    ok = StringDecoder.decrypt2(new byte[]{}, 184);
                    cancel = XorCipher.decrypt(new byte[]{}, 92);
                }

                //用户选择是否下载该应用界面
                confirmDialog = new AlertDialog.Builder(WebViewActivity.this)
                        .setTitle(title)
                        .setMessage(message)
                        .setPositiveButton(ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                downloadFile(pendingUrl);
                                confirmDialog = null;
                            }
                        })
                        .setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                confirmDialog = null;
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                confirmDialog = null;
                            }
                        })
                        .show();
                // Applied after show(); touches outside the dialog no longer dismiss it, but the
                // back key still cancels it through the cancel listener.
                confirmDialog.setCanceledOnTouchOutside(false);// 点击对话框外部不消失
            }
        }

    }

    public final class JsBridge {

        @JavascriptInterface
        public void goback() {
            onBackPressed();
        }

        @JavascriptInterface
        public void giveReward(String coin) {
            Intent intentReturn = new Intent();
            intentReturn.putExtra(StringDecoder.decrypt2(new byte[]{}, 40), coin);
            WebViewActivity.this.setResult(2, intentReturn);
        }

        @JavascriptInterface
        public void jumpTo(String url) {
            Intent intentReturn = new Intent();
            intentReturn.putExtra(XorCipher.decrypt(new byte[]{}, 89), url);
            WebViewActivity.this.setResult(3, intentReturn);
        }
    }
}
