/*
 * Relays a host activity's callbacks to a LifecycleRegistry it owns, so the host can expose that
 * registry as its Lifecycle, and to IntentRouter. onCreate and onResume also read deeplink data
 * from the intent. parseDeeplink turns matching extras and URI query parameters into a string map
 * and hands it to AdController. onFocusChanged shows the splash when focus is gained, unless
 * AdController's hide flag is 1.
 */
package app.launch;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import java.util.HashMap;
import java.util.Set;

import app.charge.decode.util.text.StringDecoder;
import app.charge.decode.XorCipher;
import app.display.ads.splash.SplashManager;
import app.common.system.android.storage.LogUtils;
import app.config.loader.PromoManager;
import app.bootstrap.IntentRouter;
import app.bootstrap.Tracker;

public class LifecycleDelegate {
    /**
     * Observers of this registry see only the events the host forwards through these methods.
     */
    public LifecycleRegistry registry;

    public LifecycleDelegate(LifecycleOwner owner) {
        registry = new LifecycleRegistry(owner);
    }

    public void onPause(Activity activity) {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        IntentRouter.routePause(activity);
    }

    /**
     * No ON_CREATE event is sent here; onActivityCreate sends it, so the host has to call both.
     */
    public void onCreate(Activity activity, Intent intent) {
        IntentRouter.routeCreate(activity, intent);
        LogUtils.debug(XorCipher.decrypt(new byte[]{}, 66), XorCipher.decrypt(new byte[]{}, 196) + intent);
        parseDeeplink(intent);
    }

    public Lifecycle getLifecycle() {
        return registry;
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        IntentRouter.routeActivityResult(activity, requestCode, resultCode, data);
    }

    public void onFocusChanged(boolean focused) {
        int hideAdFlag = AdController.getInstance().getHideAdFlag();
        // For example, focused with flag 0 shows the splash, while flag 1 or losing focus skips
        // it.
        if (focused && hideAdFlag != 1) {
            SplashManager.getSplashController().show();
        }
    }

    public void onStart() {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_START);
        LogUtils.debug(StringDecoder.decode(new byte[]{}, 230), XorCipher.decrypt(new byte[]{}, 108));
    }

    public void onDestroy() {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
    }

    public void onStop() {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
    }

    public void onResume(Activity activity) {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        IntentRouter.routeResume(activity);
        LogUtils.debug(XorCipher.decrypt(new byte[]{}, 161), XorCipher.decrypt(new byte[]{}, 132));
        // The activity's current intent is parsed again on every resume, so the same params reach
        // setDeeplinkParams each time.
        parseDeeplink(activity.getIntent());
    }

    public void onActivityCreate(Bundle savedInstanceState, Activity activity) {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        IntentRouter.routeActivityCreate(activity);
        Tracker.setLevel(android.util.Log.INFO);
        PromoManager.getInstance().handleActivity(activity);
    }

    public void onTrimMemory() {
    }

    // Collects intent extras and URI query parameters as deeplink params
    public final void parseDeeplink(Intent intent) {
        // Only explicit intents whose target class name contains PromoManager's deeplink host get
        // past this check.
        if (intent == null) return;
        ComponentName componentName = intent.getComponent();
        if (componentName == null || !componentName.getClassName().contains(PromoManager.getInstance().getDeeplinkHost())) {
            return;
        }
        Bundle bundle = intent.getExtras();
        // Returning when there are no extras also skips the URI, so query parameters alone never
        // get collected.
        if (bundle == null) return;
        HashMap<String, String> params = new HashMap<>();
        for (String key : bundle.keySet()) {
            LogUtils.debug(StringDecoder.decode(new byte[]{}, 209), XorCipher.decrypt(new byte[]{}, 138) + key + StringDecoder.decode(new byte[]{}, 148) + bundle.get(key));
            Object value = bundle.get(key);
            // Keys whose value is null are left out of the map.
            if (value != null) {
                if (value instanceof String) {
                    params.put(key, bundle.getString(key));
                } else if (value instanceof Long) {
                    params.put(key, String.valueOf(bundle.getLong(key)));
                } else if (value instanceof Integer) {
                    params.put(key, String.valueOf(bundle.getInt(key)));
                } else if (value instanceof Boolean) {
                    params.put(key, String.valueOf(bundle.getBoolean(key)));
                } else {
                    // Any other type is stringified, so a Double 1.5 becomes "1.5".
                    params.put(key, String.valueOf(bundle.get(key)));
                }
            }
        }

        Uri uri = intent.getData();
        if (uri != null) {
            Set<String> names = uri.getQueryParameterNames();
            for (String name : names) {
                String value = uri.getQueryParameter(name);
                // Query parameters are added after the extras, so a shared key takes the URI
                // value: extra id=5 with ?id=7 gives "7".
                params.put(name, value);
                LogUtils.debug(StringDecoder.decode(new byte[]{}, 90), XorCipher.decrypt(new byte[]{}, 90) + name + StringDecoder.decode(new byte[]{}, 184) + value);
            }
        }

        // An empty map is never sent, so whatever AdController already holds stays as it is.
        if (params.size() > 0) {
            AdController.getInstance().setDeeplinkParams(params);
        }
    }
}
