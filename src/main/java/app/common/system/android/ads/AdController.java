/*
 * Wraps Android's DownloadManager. create keeps the application context, and enqueue turns a
 * described file into a system request and returns the id the system assigns to it. The nested
 * class describes the file: a URL that is fixed at construction, plus an optional language and tag
 * that are set before enqueue.
 */
package app.common.system.android.ads;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.URLUtil;

/** Hands the in-app browser's file downloads to Android's DownloadManager. */
public class AdController {
    private final Context context;

    private AdController(Context context) {
        this.context = context;
    }

    public static AdController create(Activity activity) {
        // Keeps the application context rather than the activity, so the controller does not hold
        // on to the activity itself.
        return new AdController(activity.getApplicationContext());
    }

    /** Starts the download: saved in the app's download folder under its tag, shown in a notification. */
    public long enqueue(AdEventListener download) {
        // DownloadManager.Request throws IllegalArgumentException for any URL whose scheme is not
        // http or https.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(download.url));
        // The Accept-Language header is sent only when a language was set; otherwise the server
        // sees no language preference.
        if (!TextUtils.isEmpty(download.language)) {
            request.addRequestHeader("Accept-Language", download.language);
        }
        // The notification title is guessed from the URL's last path segment, for example app.apk.
        request.setTitle(URLUtil.guessFileName(download.url, null, null));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The tag is the file's name inside the app's external Downloads folder.
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, download.tag);
        // Returns the id that DownloadManager gives the queued download; later queries about that
        // download use this id.
        return ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
    }

    /** A file to download: its URL, the user's language (sent to the server) and a tag naming the file. */
    public static class AdEventListener {
        public final String url;
        public String language;
        public String tag;

        public AdEventListener(String url) {
            this.url = url;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }
}
