/*
 * Singleton that sends named events and a start call to StatsManager, stores one int under a fixed
 * MMKV key, and passes activity lifecycle signals to every UsageTimer in the modules map. Pause,
 * resume and destroy each call one timer method on all timers. An activity change reaches the
 * timers only when that activity is the splash activity named by PromoManager.
 */
package app.ads.display;

import android.app.Activity;
import android.text.TextUtils;

import java.util.HashMap;

import app.common.system.android.storage.LogUtils;
import app.common.system.android.storage.MmkvStore;
import app.charge.core.text.decode.StringDecoder;
import app.charge.decode.XorCipher;
import app.config.loader.PromoManager;
import app.net.download.core.base.SingletonBase;

public class EventBridge extends SingletonBase {
    /**
     * Timers keyed by integer. This class never adds entries, so each notify method does nothing
     * until other code fills the map.
     */
    public final HashMap<Integer, UsageTimer> modules = new HashMap<>();

    public EventBridge() {
        new HashMap<>();
        new HashMap<>();
    }

    public static EventBridge getInstance() {
        return SingletonBase.getInstance(EventBridge.class);
    }

    public void event(String eventName, HashMap<String, String> params) {
        StatsManager.getInstance().dispatch(eventName, params);
    }

    public void init() {
        StatsManager.getInstance().start();
    }

    public void saveVersion(int pValue) {
        // Each call overwrites the value stored earlier under the same key.
        MmkvStore.putInt(XorCipher.decrypt(new byte[]{}, 246), pValue);
    }

    public void notifyDestroy() {
        if (modules.size() > 0) {
            for (UsageTimer timer : modules.values()) {
                timer.onClose();
            }
        }
    }

    public void notifyResume() {
        if (modules.size() > 0) {
            for (UsageTimer timer : modules.values()) {
                timer.markStart();
            }
        }
    }

    public void notifyPause() {
        if (modules.size() > 0) {
            for (UsageTimer timer : modules.values()) {
                timer.onPause();
            }
        }
    }

    public void dispatchActivityChange(Activity pActivity) {
        // Compares the activity's local class name with the configured splash name. A null
        // activity, or any other activity, skips the timers and the log.
        if (pActivity != null
                && TextUtils.equals(pActivity.getLocalClassName(), PromoManager.getInstance().getSplashActivityName())) {
            if (modules.size() > 0) {
                LogUtils.warn(StringDecoder.decrypt2(new byte[]{}, 202), StringDecoder.decrypt2(new byte[]{}, 12));
                for (UsageTimer timer : modules.values()) {
                    // Every timer is told it is ready, in whatever order the HashMap iterates.
                    timer.onReady();
                }
            }
        }
    }

}
