/*
 * Initializes the mediation ad SDK at most once per successful run and reports completion through
 * a callback on the main thread. A lazily created singleton holds the initialized flag and a
 * counter that lets only the first SDK answer for an attempt take effect. init builds a config
 * whose debug mode depends on a stored device value, logs a tracking action's content for
 * diagnostics, then passes the application context, app id and app label to the SDK. Callers
 * should read isInitialized after the callback, because the callback fires on failure too.
 */
package ad.fullscreen.cache;

import android.content.Context;
import android.content.pm.PackageManager;

import com.tentpn.DeviceInfo;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.internal.track.BaseAction;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

import ad.common.text.crypto.decode.StringDecoder;
import app.charge.decode.XorCipher;
import app.bootstrap.AppContextHolder;
import app.common.system.android.storage.LogUtils;
import app.common.system.android.storage.MainThreadRunner;

public class AdSdkManager {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    public static AdSdkManager instance;
    public String logPrefix = StringDecoder.decrypt2(new byte[]{}, 119);
    /**
     * Counts SDK answers for the current init attempt; it is reset to zero just before each SDK
     * init, so the first success or failure wins and later answers are ignored.
     */
    public int answerCount;
    /**
     * Changed only inside the SDK callbacks; while it stays false, each new init call starts the
     * SDK again.
     */
    public boolean initialized = false;

    public static AdSdkManager getInstance() {
        if (instance == null) {
            instance = new AdSdkManager();
        }
        return instance;
    }

    /**
     * Looks up the label of the application's own package through the package manager and returns
     * an empty string if that package cannot be found.
     */
    public String getAppLabel() {
        try {
            Context sAppContext = AppContextHolder.getInstance().getApplication();
            PackageManager pm = sAppContext.getPackageManager();
            return pm.getApplicationLabel(pm.getApplicationInfo(sAppContext.getPackageName(), 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void init(final String appId, final SuccessCallback callback) {
        // When the SDK is already initialized, the callback runs immediately on the calling
        // thread, a warning is logged, and SDK init is skipped.
        if (initialized) {
            if (callback != null) {
                callback.onSuccess();
            }
            StringBuilder sb = new StringBuilder();
            sb.append(logPrefix);
            sb.append(StringDecoder.decrypt2(new byte[]{}, 30));
            LogUtils.warn(XorCipher.decrypt(new byte[]{}, 247), sb.toString());
            return;
        }
        final String appLabel = getAppLabel();
        // Debug mode is on only when the stored int equals 1.
        final boolean isDebug = DeviceInfo.getStoredInt() == 1;
        MIMOAdSdkConfig config = new MIMOAdSdkConfig.Builder()
                .setDebug(isDebug)
                .build();
        // The tracking action is built only to log its content; any exception is swallowed so
        // logging cannot stop SDK initialization.
        try {
            BaseAction baseAction = new BaseAction.Builder(AppContextHolder.getInstance().getApplication())
                    .action(StringDecoder.decrypt2(new byte[]{}, 43))
                    .tagId("")
                    .triggerId("")
                    .build();
            String contentValue = baseAction.mContent.optString(StringDecoder.decrypt2(new byte[]{}, 80));
            LogUtils.warn(XorCipher.decrypt(new byte[]{}, 152),
                    logPrefix + XorCipher.decrypt(new byte[]{}, 96) + contentValue);
        } catch (Exception e) {
        }
        answerCount = 0;
        MiMoNewSdk.init(AppContextHolder.getInstance().getApplication(), appId, appLabel, config,
                new IMediationConfigInitListener() {
                    @Override
                    public void onSuccess() {
                        LogUtils.warn(StringDecoder.decrypt2(new byte[]{}, 99),
                                logPrefix + XorCipher.decrypt(new byte[]{}, 144));
                        // 仅处理首次回调
                        if (answerCount == 0) {
                            answerCount++;
                            initialized = true;
                            // The callback is posted to the main thread instead of running on the
                            // SDK's callback thread.
                            MainThreadRunner.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.onSuccess();
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailed(final int error) {
                        LogUtils.warn(StringDecoder.decrypt2(new byte[]{}, 173),
                                logPrefix + XorCipher.decrypt(new byte[]{}, 214) + error);
                        // As with success, only the first answer counts; initialized stays false,
                        // yet the callback is still notified on the main thread, so callers must
                        // check isInitialized to tell the two outcomes apart.
                        if (answerCount == 0) {
                            answerCount++;
                            initialized = false;
                            MainThreadRunner.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.onSuccess();
                                    }
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Invoked once init finishes, whether the SDK reported success or failure.
     */
    public interface SuccessCallback {
        void onSuccess();
    }
}
