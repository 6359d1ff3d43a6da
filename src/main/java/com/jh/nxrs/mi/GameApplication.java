/*
 * The Application entry point, which wires the app's shared services before any activity runs.
 * attachBaseContext sets up the context holder, MMKV and preference storage, then routes the call
 * to IntentRouter. onCreate registers itself for activity callbacks and points the display-check
 * Config hooks at an analytics adapter, the first dialog and the ad SDK provider. It then gives
 * AdManager its popup view factory, routes onCreate, starts OneTrack with the app id and channel,
 * and marks the context holder ready. Of the activity callbacks, only start and destroy are
 * forwarded.
 */
package com.jh.nxrs.mi;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.settings.ConfigStore;
import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.OneTrack;

import ad.fullscreen.cache.AdSdkProvider;
import ad.popup.PopupViewFactory;
import app.bootstrap.AppContextHolder;
import app.bootstrap.IntentRouter;
import app.common.system.android.storage.AppContext;
import app.common.system.android.storage.MmkvStore;
import app.common.system.android.storage.PrefsUtils;
import app.config.remote.DialogUtils;
import app.core.ad.sdk.AdManager;
import app.core.util.AnalyticsAdapter;
import app.display.check.api.model.Config;

/** The app's start: sets up the context holder and storage, then hands the lifecycle to the registered services. */
public class GameApplication extends Application implements Application.ActivityLifecycleCallbacks {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // The router is called last, after the holder and both stores are set up.
        AppContextHolder.init(this);
        MmkvStore.init(this);
        PrefsUtils.init(this);
        IntentRouter.routeAttachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(this);
        AnalyticsAdapter analytics = new AnalyticsAdapter();
        Config.analytics = analytics::event2;
        Config.reporter = analytics::event2;
        Config.pageReporter = analytics::crashUpload2;
        // The activity is looked up when the hook runs, so the dialog goes over whichever activity
        // is current then, not one from startup.
        Config.approveDialog = () -> DialogUtils.showFirstDialog(AppContextHolder.getInstance().getCurrentActivity());
        Config.provider = new AdSdkProvider();
        AdManager.getInstance().setViewFactory(new PopupViewFactory());
        IntentRouter.routeApplicationCreate(this);
        OneTrack.init(this, new Configuration.Builder().setAppId(ConfigStore.getValue("analytics.app_id"))
                .setChannel(AppContext.channelId(this)).build());
        // The last step, reached only after OneTrack and the routed services have started.
        AppContextHolder.getInstance().setReady();
    }

    @Override public void onActivityStarted(Activity activity) { IntentRouter.routeStart(activity); }
    @Override public void onActivityDestroyed(Activity activity) { IntentRouter.routeDestroy(activity); }
    @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }
    @Override public void onActivityResumed(Activity activity) { }
    @Override public void onActivityPaused(Activity activity) { }
    @Override public void onActivityStopped(Activity activity) { }
    @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
}
