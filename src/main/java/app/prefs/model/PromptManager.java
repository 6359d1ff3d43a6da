/*
 * Reads the update settings, shows the update dialog through PromptDialogTask and carries out its
 * update button. show builds an UpdateInfo only when update_url is set and passes it to retry,
 * which hands the dialog task to the UI thread. The button handlers first open a file already
 * saved for that update. Otherwise download runs save on TaskExecutor, records the file path, and
 * on the main thread hides the progress bar and opens the file. On failure the partial file is
 * deleted and the message shows the failure text; the closed (non-forced) prompt is then shown
 * again.
 */
package app.prefs.model;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jh.nxrs.mi.R;
import com.settings.ConfigStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.charge.decode.XorCipher;
import app.common.system.android.callback.PromptCallback;
import app.common.system.android.storage.FileOpener;
import app.common.system.android.storage.LogUtils;
import app.common.system.android.storage.MainThread;
import app.common.system.android.storage.PrefsUtils;
import app.http.client.HttpClientManager;
import app.task.TaskExecutor;
import app.ui.PromoSession;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The update prompt the launch shows when the app's settings name an update ({@code update_url}; {@code
 * update_action} 0 download it here, 1 the app store, 2 open the URL; {@code update_force} true for an
 * update that must be made). Its update button downloads the file and opens it; a file downloaded before
 * from the same URL is opened at once.
 */
public class PromptManager {
    private static PromptManager instance;

    /** Told when the prompt is closed without updating. */
    public PromptCallback callback;
    /** How many prompts have shown in this run. */
    int shown;

    public static synchronized PromptManager getInstance() {
        if (instance == null) {
            instance = new PromptManager();
        }
        return instance;
    }

    /** The update named by the app's settings. */
    public static class UpdateInfo {
        private final String url;
        private final int action;
        private final boolean force;
        private final boolean newUser;

        public UpdateInfo(String url, int action, boolean force, boolean newUser) {
            this.url = url;
            this.action = action;
            this.force = force;
            this.newUser = newUser;
        }

        public String getUrl() {
            return url;
        }

        /** 0 download here, 1 the app store, 2 open the URL. */
        public int getAction() {
            return action;
        }

        public boolean isForce() {
            return force;
        }

        /** No consent given yet: the first launch. */
        public boolean isNewUser() {
            return newUser;
        }
    }

    /** Shows the prompt over the activity when the settings name an update. */
    public void show(Activity activity) {
        String url = ConfigStore.getValue("update_url");
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String action = ConfigStore.getValue("update_action");
        // A missing update_action means 0; text that is not a number throws NumberFormatException.
        // update_force is true only for the text true, in any case. newUser is true while consent
        // is not yet stored.
        retry(activity, new UpdateInfo(url, TextUtils.isEmpty(action) ? 0 : Integer.parseInt(action),
                Boolean.parseBoolean(ConfigStore.getValue("update_force")),
                !PromoSession.getInstance(activity).isFinished()), null);
    }

    /**
     * A static bridge to the private retry for other classes of this package.
     */
    static void retry(PromptManager manager, Activity activity, UpdateInfo config, TextView titleView) {
        manager.retry(activity, config, titleView);
    }

    /** Shows the prompt (again); a given text view holds why it shows again. */
    private void retry(Activity activity, UpdateInfo config, TextView titleView) {
        // runOnUiThread runs the task at once when already on the UI thread and posts it
        // otherwise; the task itself then waits for window focus.
        activity.runOnUiThread(new PromptDialogTask(this, activity, config, titleView));
    }

    /** The prompt stays and shows the download's progress; it can only be left through its exit button. */
    public void performAction(Activity activity, String savedPath, UpdateInfo config, TextView titleView,
                              TextView messageView, ProgressBar progressBar, int index) {
        // The title changes to the downloading text only when a download really starts;
        // promptAgain is false because this dialog stays open and shows the failure text itself.
        if (!openSaved(activity, savedPath)) {
            titleView.setText(R.string.update_downloading);
            download(activity, config, messageView, progressBar, false);
        }
    }

    /** The prompt is closed: the download runs on; when it fails the prompt comes back saying so. */
    public void performDialogAction(Activity activity, String savedPath, UpdateInfo config, TextView messageView,
                                    ProgressBar progressBar, int index) {
        if (!openSaved(activity, savedPath)) {
            // promptAgain is true: this dialog has already closed, so a failure brings the prompt
            // back carrying the failure text.
            download(activity, config, messageView, progressBar, true);
        }
    }

    private static boolean openSaved(Activity activity, String savedPath) {
        // An empty path, or a path whose file is gone (for instance after the cache was cleared),
        // means there is nothing to open and the caller downloads again.
        if (TextUtils.isEmpty(savedPath) || !new File(savedPath).isFile()) {
            return false;
        }
        FileOpener.openFile(activity, new File(savedPath));
        return true;
    }

    private void download(final Activity activity, final UpdateInfo config, final TextView messageView,
                          final ProgressBar progressBar, final boolean promptAgain) {
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(0);
        // The name is guessed from the URL's last path part, so two URLs ending in the same name
        // share one cache file and overwrite each other.
        final File file = new File(activity.getCacheDir(), URLUtil.guessFileName(config.getUrl(), null, null));
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Runs on the executor's thread; save blocks for the whole transfer and posts
                    // progress back to the main thread.
                    save(config.getUrl(), file, progressBar);
                    // kept under the prefix the update buttons read the saved file from (hidden)
                    PrefsUtils.putString2(XorCipher.decrypt(new byte[]{}, 84), config.getUrl(), file.getPath());
                    // Runs only after save returned and the path was stored under the URL, so the
                    // next press of update opens this file without downloading it again.
                    MainThread.post2(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setVisibility(View.GONE);
                            FileOpener.openFile(activity, file);
                        }
                    });
                } catch (IOException e) {
                    LogUtils.warn("PromptManager", "download failed: " + e);
                    // Removes whatever part was written; no path was stored in this case, because
                    // the store call runs only after save returns.
                    file.delete();
                    MainThread.post2(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setVisibility(View.GONE);
                            messageView.setText(R.string.update_failed);
                            if (promptAgain) {
                                retry(activity, config, messageView);
                            }
                        }
                    });
                }
            }
        });
    }

    private static void save(String url, File file, final ProgressBar progressBar) throws IOException {
        Response response = HttpClientManager.getInstance().client
                .newCall(new Request.Builder().url(url).get().build()).execute();
        try {
            // Only 200 counts as success; any other final status becomes an IOException and goes
            // down the failure path.
            if (response.code() != 200) {
                throw new IOException("HTTP " + response.code());
            }
            ResponseBody body = response.body();
            // contentLength is -1 when the server sends no length; the bar then stays at 0 until
            // the file opens.
            long length = body.contentLength();
            InputStream in = body.byteStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                long done = 0;
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (length > 0) {
                        // Integer division: with length 1,000,000 and 8192 bytes done, 819,200 /
                        // 1,000,000 gives 0. The long arithmetic keeps done * 100 from overflowing
                        // int on large files.
                        final int percent = (int) (done * 100 / length);
                        MainThread.post2(new Runnable() {
                            @Override
                            public void run() {
                                progressBar.setProgress(percent);
                            }
                        });
                    }
                }
            } finally {
                // The file is closed before the response; the input stream belongs to the body and
                // is released when the response closes.
                out.close();
            }
        } finally {
            response.close();
        }
    }
}
