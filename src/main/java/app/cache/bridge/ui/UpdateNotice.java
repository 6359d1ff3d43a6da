/*
 * Keeps one lazily created notice fetcher. It reads the notice_url setting, requests that address
 * asynchronously and passes the reply body to the singleton notice-list handler. The body is
 * passed on only for an HTTP 200 reply.
 */
package app.cache.bridge.ui;

import android.content.Context;
import android.text.TextUtils;

import com.settings.ConfigStore;

import app.http.client.AdEventListener;
import app.http.client.HttpResult;

/**
 * Fetches the notice list from the notice server (its address is the setting {@code notice_url}) and hands
 * the reply to the notice dialogs ({@code app.cache.launch.state.notice.AdEventListener}).
 */
public class UpdateNotice {
    private static UpdateNotice instance;

    /**
     * Synchronized, so two threads calling for the first time still end up sharing one instance.
     */
    public static synchronized UpdateNotice getInstance() {
        if (instance == null) {
            instance = new UpdateNotice();
        }
        return instance;
    }

    /**
     * Asks the server for the notices; the reply comes back on the main thread. Nothing here waits: the
     * InterruptedException is the signature its caller (com.auth.RealNameChecker) catches.
     */
    public void startUpdateCheck(Context context) throws InterruptedException {
        String url = ConfigStore.getValue("notice_url");
        // With no address configured, no request is made and nothing is shown.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        new AdEventListener().requestAsync(url, "", new AdEventListener.HttpCallback() {
            @Override
            public void result(HttpResult result) {
                // Only a 200 reply is handed on; any other code is dropped, with no retry and
                // nothing logged.
                if (result.getCode() == 200) {
                    app.cache.launch.state.notice.AdEventListener.getInstance().handleResponse(result.getContent());
                }
            }
        });
    }
}
