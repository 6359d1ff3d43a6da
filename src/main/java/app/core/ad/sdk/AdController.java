/*
 * Holds the app-wide ad state and sits between the Android lifecycle, the ad display layer and
 * callers that request or listen for ads. applicationOnCreate loads an optional keyword list from
 * an asset and counts started activities; when the count drops to zero the app is marked as gone
 * to the background. The next activityOnStart then calls checkShowConditions, which may request an
 * interstitial through requestAd. The ad display layer reports loaded, ready, shown, clicked,
 * failed and closed events back to the on* methods, which update counters and fan out to the
 * registered listeners and callbacks.
 */
package app.core.ad.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jh.nxrs.mi.R;
import com.tentpn.ngdrno;
import com.wwfycq.lljvmo;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ads.video.VideoAdView;
import app.core.ad.stats.PreloadReporter;
import app.net.download.core.base.SingletonBase;
import app.ads.manager.AdBannerHolder;
import app.ads.manager.ExecutorHelper;
import app.core.sdk.ad.feature.FeatureChecker;
import app.core.sdk.ad.feature.stats.AssetTextLoader;
import app.common.system.android.storage.AssetReader;
import app.common.system.android.storage.LogUtils;
import app.core.sdk.ad.util.MainThreadHandler;
import app.common.system.android.storage.StringCodec;
import app.bootstrap.AppContextHolder;
import app.core.sdk.sdk.info.ObfuscatedStringsHelper;
import app.core.sdk.sdk.sdk.AdShowHook;
import app.sdk.sdk.ad.ad.StringDecoder;
import app.charge.decode.XorCipher;

/**
 * Singleton obtained through getInstance; the constructor is public but SingletonBase hands out
 * the shared instance, so lifecycle counters and listener lists are shared by every caller.
 */
public class AdController extends SingletonBase {
    /**
     * Per-request callbacks; most event methods deliver only to the first entry whose index or
     * type matches the event, then stop.
     */
    public final ArrayList<EventCallback> eventCallbacks;
    /**
     * Exclusion list read by loadConfig; stays null when the asset is missing or has no such
     * array, and then every activity counts.
     */
    public JSONArray keywords;
    public List<AdEventListener> adEventListeners;
    public List<ItemCallback> itemCallbacks;
    /**
     * Number of started activities not excluded by keywords; it reaching zero is what marks the
     * app as backgrounded.
     */
    public int startedActivityCount = 0;
    /**
     * Latches true once 15 seconds have passed since initTime and is never reset, so the start
     * delay applies only once per process.
     */
    public boolean startDelayPassed = false;
    /**
     * Stamped by init; if init was never called, checkShowConditions stamps it on its first
     * background return instead.
     */
    public long initTime = 0;
    /**
     * Set when the last counted activity stops and consumed by checkShowConditions; creating an
     * excluded activity or destroying one with no started activities clears it.
     */
    public boolean wentToBackground = false;
    /**
     * Incremented in onAdReady for skippable ads and decremented on close; while above zero,
     * leaving the last activity does not count as going to the background.
     */
    public int skippableAdsOpen = 0;
    /**
     * Latest overlay inflated in onAdReady; null until then, and shown again by onActionClick.
     */
    public View tipOverlay;
    /**
     * When true, stopping the last counted activity leaves wentToBackground false.
     */
    public boolean suppressBackgroundAd;


    public AdController() {
        new HashMap<>();
        eventCallbacks = new ArrayList<>();
        keywords = null;
        adEventListeners = new ArrayList<>();
        itemCallbacks = new ArrayList<>();
    }

    public static AdController getInstance() {
        return (AdController) SingletonBase.getInstance(AdController.class);
    }


    /**
     * Start of the 15-second delay that checkShowConditions enforces before any background-return
     * interstitial.
     */
    public void init() {
        this.initTime = System.currentTimeMillis();
        lljvmo.KhpzuexBZgX();
    }

    /**
     * Returns false without consulting the slot whenever the ngdrno check yields 0; otherwise
     * lljvmo decides for the given slot id.
     */
    public boolean isAllowed(String adSlotId) {
        if (ngdrno.RjCFScfZzFxDwzSu() == 0) {
            LogUtils.warn(StringDecoder.decrypt2(new byte[]{}, 227), StringDecoder.decrypt2(new byte[]{}, 130));
            return false;
        }
        return lljvmo.PlLkji(adSlotId);
    }


    /**
     * Builds an asset path, reads it, decodes it with StringCodec and parses it as JSON to fill
     * keywords; a missing asset or bad JSON leaves keywords unchanged.
     */
    public final void loadConfig(Context context) {
        String path = ObfuscatedStringsHelper.getInstance().decodeValue(StringDecoder.decrypt2(new byte[]{}, 72)) + XorCipher.decrypt(new byte[]{}, 250) + ObfuscatedStringsHelper.getInstance().decodeValue(XorCipher.decrypt(new byte[]{}, 102));
        String json = AssetReader.readAsset(path, context);
        LogUtils.warn(StringDecoder.decrypt2(new byte[]{}, 57), XorCipher.decrypt(new byte[]{}, 55) + json);

        try {
            // An empty or missing asset returns early, so keywords stays at its previous value,
            // null on first load.
            if (TextUtils.isEmpty(json)) {
                return;
            }

            // The asset is stored encoded; parsing before this decode would throw JSONException
            // and be swallowed below.
            json = StringCodec.decode(json);
            LogUtils.warn(StringDecoder.decrypt2(new byte[]{}, 236), XorCipher.decrypt(new byte[]{}, 68) + json);
            JSONObject config = new JSONObject(json);
            // The array is only read when its key exists, so a config without it keeps the earlier
            // list.
            if (config.has(XorCipher.decrypt(new byte[]{}, 93))) {
                this.keywords = config.getJSONArray(StringDecoder.decrypt2(new byte[]{}, 167));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Despite the name, returns false when the value matches a keyword and true otherwise; callers
     * treat true as "count this activity". Example: keywords ["splash"] and "ui.SplashActivity"
     * lowercase to "ui.splashactivity", which contains "splash", so the result is false. Empty
     * input or null keywords give true.
     */
    public final boolean matchesKeyword(String inValue) {
        LogUtils.warn(StringDecoder.decrypt2(new byte[]{}, 189), XorCipher.decrypt(new byte[]{}, 76) + inValue);
        if (!TextUtils.isEmpty(inValue) && this.keywords != null) {
            for (int i = 0; i < this.keywords.length(); ++i) {
                try {
                    inValue = inValue.toLowerCase();
                    String key = this.keywords.getString(i).toLowerCase();
                    // Matching is substring in either direction and case-insensitive, so the
                    // keyword "ui.splashactivity.extra" would also exclude "ui.SplashActivity";
                    // empty keywords are skipped, since every string contains "". A non-string
                    // entry throws JSONException, is logged and skipped.
                    if (!TextUtils.isEmpty(key) && (inValue.contains(key) || key.contains(inValue))) {
                        return false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return true;
    }

    public void activityOnCreate(Activity activity) {
        AdManager.getInstance().activityOnCreate(activity);
    }

    /** An activity starts: on the app's return from the background an interstitial may follow. */
    public void activityOnStart(Activity activity) {
        checkShowConditions();
    }

    public void activityOnResume(Activity activity) {
        AdManager.getInstance().activityOnResume(activity);
    }

    public void activityOnPause(Activity activity) {
        AdManager.getInstance().activityOnPause(activity);
    }

    public void activityOnDestroy(Activity activity) {
        AdManager.getInstance().activityOnDestroy(activity);
    }

    public void applicationAttachBaseContext(Application application, Context context) {
        AdManager.getInstance().applicationAttachBaseContext(application, context);
    }

    /**
     * AdManager is set up first, and loadConfig runs before the callbacks are registered so the
     * keyword exclusions already apply to the first activity.
     */
    public void applicationOnCreate(Application application) {
        AdManager.getInstance().applicationOnCreate(application);
        loadConfig(application);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                // An excluded activity being created cancels a pending background return, so no
                // interstitial fires when such a screen opens.
                if (!AdController.this.matchesKeyword(activity.getLocalClassName())) {
                    if (AdController.this.wentToBackground) {
                        AdController.this.wentToBackground = false;
                    }
                }

            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                // Only non-excluded activities are counted; onActivityStopped applies the same
                // filter, which keeps increments and decrements paired.
                if (AdController.this.matchesKeyword(activity.getLocalClassName())) {
                    AdController.this.startedActivityCount = AdController.this.startedActivityCount + 1;
                }

            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                // The count > 0 guard keeps the counter from going negative when a stop arrives
                // without a matching counted start.
                if (AdController.this.startedActivityCount > 0 && AdController.this.matchesKeyword(activity.getLocalClassName())) {
                    AdController.this.startedActivityCount = AdController.this.startedActivityCount - 1;
                    // Background is recorded only on the transition to zero, and not while a
                    // skippable ad is open or suppression is on. Example: two counted activities
                    // stop in turn, 2→1→0, and only the second stop sets the flag.
                    if (AdController.this.startedActivityCount == 0 && AdController.this.skippableAdsOpen == 0 && !AdController.this.suppressBackgroundAd) {
                        AdController.this.wentToBackground = true;
                    }
                }

            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                // With nothing started, a destroy clears any pending background return, so
                // finishing the last activity does not lead to an ad on the next launch.
                if (AdController.this.startedActivityCount == 0) {
                    AdController.this.wentToBackground = false;
                }

            }
        });
    }


    /**
     * Consumes wentToBackground and shows at most one interstitial per background return; nothing
     * happens if the flag is false.
     */
    public void checkShowConditions() {
        LogUtils.warn(StringDecoder.decrypt2(new byte[]{}, 110), XorCipher.decrypt(new byte[]{}, 81) + this.wentToBackground);
        if (this.wentToBackground) {
            // Cleared before any checks, so a failed or blocked attempt is not retried on the next
            // start.
            this.wentToBackground = false;
            if (!this.startDelayPassed) {
                if (this.initTime == 0L) {
                    this.initTime = System.currentTimeMillis();
                }

                // Example: initTime 1000 and now 17000 give 16000 ≥ 15000, so the delay has
                // passed. A clock set back so that initTime lies in the future also ends the delay
                // at once, rather than blocking ads until the clock catches up.
                if (System.currentTimeMillis() - this.initTime >= 15000L || this.initTime > System.currentTimeMillis()) {
                    this.startDelayPassed = true;
                }
            }

            LogUtils.warn(XorCipher.decrypt(new byte[]{}, 151), StringDecoder.decrypt2(new byte[]{}, 221) + this.startDelayPassed);
            // All three gates must hold: the delay has passed, the slot is allowed, and
            // lljvmo.heWu returns true. startLaunch runs after the request whatever requestAd
            // returns.
            if (this.startDelayPassed && this.isAllowed(StringDecoder.decrypt2(new byte[]{}, 139)) && lljvmo.heWu()) {
                this.showInterstitial(StringDecoder.decrypt2(new byte[]{}, 16));
                this.startLaunch();
            }
        }

    }


    /**
     * Binds a video ad view to AdManager after tagging its event with the slot id; a null view or
     * a view without an event is only logged.
     */
    public void showVideo(VideoAdView videoView, String adSlotId) {
        LogUtils.warn(XorCipher.decrypt(new byte[]{}, 234), StringDecoder.decrypt2(new byte[]{}, 228));
        if (videoView != null && videoView.getAdEvent() != null) {
            AdBannerHolder event = videoView.getAdEvent();
            LogUtils.warn(XorCipher.decrypt(new byte[]{}, 204), XorCipher.decrypt(new byte[]{}, 119) + event);
            event.setParam(XorCipher.decrypt(new byte[]{}, 36), adSlotId);
            // The provider resolves the top activity lazily through AdManager at the time the view
            // needs it and forwards clicks to AdManager.
            AdManager.getInstance().bindAdView(videoView, new AdActivityProvider() {
                @Override
                public Activity getActivity() {
                    return AdManager.getInstance().getTopActivity();
                }

                @Override
                public void onViewClick(View view, String value) {
                    AdManager.getInstance().onViewClicked(view, value);
                }
            });
        } else {
            LogUtils.warn(XorCipher.decrypt(new byte[]{}, 140), StringDecoder.decrypt2(new byte[]{}, 114));
        }

    }


    /**
     * Same as addListener; duplicates are not checked, so registering twice delivers each
     * notifyAdEvent twice.
     */
    public void registerListener(ItemCallback callback) {
        this.addListener(callback);
    }

    public void registerAdEventListener(AdEventListener listener) {
        this.adEventListeners.add(listener);
    }


    public final void addListener(ItemCallback listener) {
        this.itemCallbacks.add(listener);
    }


    /**
     * Interstitial request with orientation, mode, width and height all 0.
     */
    public boolean showInterstitial(String adSlotId) {
        return this.requestAd(adSlotId, 0, 0, 0, 0);
    }

    public boolean showAdWithParams(String adSlotId, int orientation, int width, int height) {
        return this.requestAd(adSlotId, orientation, 0, width, height);
    }

    /**
     * Returns true when an ad was handed to AdManager for display, or when the slot contains the
     * special marker and lljvmo handles it. Returns false when the gate is closed or no event can
     * be built. adSlotId must be non-null, since contains is called on it.
     */
    public boolean requestAd(String adSlotId, int orientation, int mode, int width, int height) {
        LogUtils.warn(StringDecoder.decrypt2(new byte[]{}, 153), XorCipher.decrypt(new byte[]{}, 10) + adSlotId);
        // Same gate as isAllowed: a 0 result blocks every request before any other work.
        if (ngdrno.RjCFScfZzFxDwzSu() == 0) {
            LogUtils.warn(XorCipher.decrypt(new byte[]{}, 111), StringDecoder.decrypt2(new byte[]{}, 128));
            return false;
        } else if (adSlotId.contains(StringDecoder.decrypt2(new byte[]{}, 179))) {
            lljvmo.lbSoHSsmzgXlTYO();
            LogUtils.warn(XorCipher.decrypt(new byte[]{}, 36), XorCipher.decrypt(new byte[]{}, 96));
            return true;
        } else {
            boolean matched = false;
            // FeatureChecker.loader is optional; without it matched stays false and the last
            // argument below is 0.
            AssetTextLoader targets = FeatureChecker.loader;
            if (targets != null) {
                boolean result = targets.matches(adSlotId);
                String keyword = lljvmo.bPnblTd(adSlotId);
                matched = FeatureChecker.loader.check(result, adSlotId, keyword);
            }

            // lljvmo builds the ad event JSON from the request; the last argument is 10 when the
            // feature check matched and 0 otherwise. A null or empty result falls through to the
            // failure log.
            String jsonObject = lljvmo.DeytkfDSbEFAry(adSlotId, orientation, mode, width, height, matched ? 10 : 0);
            if (jsonObject != null && jsonObject.length() > 0) {
                List<AdBannerHolder> adEvents = AdManager.getInstance().parseAdEvents(jsonObject);
                AdBannerHolder event = null;
                if (adEvents != null) {
                    // Only the first parsed event is used; the raw JSON is attached to it so later
                    // stages can read the full response.
                    if (adEvents.size() >= 1) {
                        event = adEvents.get(0);
                        event.setParam(StringDecoder.decrypt2(new byte[]{}, 69), jsonObject);
                    }
                }

                if (event != null) {
                    LogUtils.warn(XorCipher.decrypt(new byte[]{}, 171), StringDecoder.decrypt2(new byte[]{}, 94) + event.getAdId());
                    // For two event types, or for one specific slot id, the slot status is
                    // recorded and the size and orientation are attached as string params before
                    // commit.
                    if (StringDecoder.decrypt2(new byte[]{}, 234).equals(event.getEventType()) || XorCipher.decrypt(new byte[]{}, 217).equals(event.getEventType()) || adSlotId.equals(StringDecoder.decrypt2(new byte[]{}, 12))) {
                        recordStatus(adSlotId);
                        Log.i(XorCipher.decrypt(new byte[]{}, 254), StringDecoder.decrypt2(new byte[]{}, 183));

                        event.setParam(StringDecoder.decrypt2(new byte[]{}, 4), "" + orientation);
                        event.setParam(XorCipher.decrypt(new byte[]{}, 255), "" + mode);
                        event.setParam(XorCipher.decrypt(new byte[]{}, 79), "" + width);
                        event.setParam(XorCipher.decrypt(new byte[]{}, 31), "" + height);
                    }

                    // commit runs before the slot-type check below, so for that slot type the four
                    // params are set only after commit.
                    event.commit();
                    if (event.getSlotType().equalsIgnoreCase(XorCipher.decrypt(new byte[]{}, 130))) {
                        event.setParam(StringDecoder.decrypt2(new byte[]{}, 6), String.valueOf(orientation));
                        event.setParam(XorCipher.decrypt(new byte[]{}, 64), String.valueOf(mode));
                        event.setParam(XorCipher.decrypt(new byte[]{}, 8), String.valueOf(width));
                        event.setParam(StringDecoder.decrypt2(new byte[]{}, 46), String.valueOf(height));
                    }

                    // The view is built from the committed event and shown at once; the method
                    // reports true without waiting for the ad to actually appear.
                    View view = AdManager.getInstance().getAdView(event);
                    AdManager.getInstance().showAd(event, view);
                    return true;
                }
            }

            LogUtils.warn(StringDecoder.decrypt2(new byte[]{}, 63), XorCipher.decrypt(new byte[]{}, 98) + adSlotId + StringDecoder.decrypt2(new byte[]{}, 164));
            return false;
        }
    }


    // Reflectively walks the records map and returns the activity of the first record whose flag is false
    public Activity getTopActivity() {
        try {
            Class targetClass = Class.forName(XorCipher.decrypt(new byte[]{}, 70));
            Object instance = targetClass.getMethod(StringDecoder.decrypt2(new byte[]{}, 218)).invoke(null);
            Field mapField = targetClass.getDeclaredField(StringDecoder.decrypt2(new byte[]{}, 21));
            mapField.setAccessible(true);
            // Records are scanned in the map's iteration order, and the first one whose boolean
            // field is false wins; if every flag is true the method returns null.
            for (Object record : ((Map) mapField.get(instance)).values()) {
                Class recordClass = record.getClass();
                Field flagField = recordClass.getDeclaredField(XorCipher.decrypt(new byte[]{}, 197));
                flagField.setAccessible(true);
                if (!flagField.getBoolean(record)) {
                    Field activityField = recordClass.getDeclaredField(XorCipher.decrypt(new byte[]{}, 168));
                    activityField.setAccessible(true);
                    return (Activity) activityField.get(record);
                }
            }
            return null;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return null;
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            return null;
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * For two specific actions, re-shows tipOverlay; if onAdReady has not inflated one yet, null
     * is passed to ExecutorHelper.
     */
    public void onActionClick(String action) {
        if (action.equals(XorCipher.decrypt(new byte[]{}, 191))
                || action.equals(XorCipher.decrypt(new byte[]{}, 120))) {
            ExecutorHelper.showView(this.tipOverlay);
        }
    }


    /**
     * A null event is ignored. Every AdEventListener gets onAdShown here, while only the first
     * matching EventCallback gets onAdLoaded; the event is then recorded and may trigger a
     * follow-up ad.
     */
    public void onAdLoaded(AdBannerHolder adEvent) {
        if (adEvent != null) {
            lljvmo.YLXrhZxDIGhGlTssOrIg(adEvent.getAdId());
            if (this.adEventListeners.size() > 0) {
                for (AdEventListener listener : this.adEventListeners) {
                    listener.onAdShown(adEvent);
                }
            }

            // The break limits delivery to one callback, the first whose index matches, even if
            // several share that index.
            for (EventCallback callback : this.eventCallbacks) {
                if (callback != null && adEvent.matchesIndex(callback.getIndex())) {
                    callback.onAdLoaded();
                    break;
                }
            }

            AdManagerHolder.getInstance().recordLoaded(adEvent);
            // Runs last so the follow-up scheduling sees the event after all load callbacks have
            // handled it.
            showFollowUpAd(adEvent);
        }
    }

    // Schedules the related slot of this event when the event qualifies for it
    public final void showFollowUpAd(AdBannerHolder adEvent) {
        if (TextUtils.equals(adEvent.getSlotType(), StringDecoder.decrypt2(new byte[]{}, 35))
                && !TextUtils.equals(adEvent.getEventType(), StringDecoder.decrypt2(new byte[]{}, 193))) {
            // getSlotName must not return null here, because the StringBuilder constructor rejects
            // a null string.
            String slot = adEvent.getSlotName();
            LogUtils.warn(StringDecoder.decrypt2(new byte[]{}, 82) + adEvent.getName(), XorCipher.decrypt(new byte[]{}, 92) + slot);
            StringBuilder builder = new StringBuilder(slot);
            // The suffix is added only to a non-empty slot name that lacks the marker, so a name
            // that already has the marker is used as is.
            if (!TextUtils.isEmpty(slot) && !slot.contains(StringDecoder.decrypt2(new byte[]{}, 203))) {
                builder.append(XorCipher.decrypt(new byte[]{}, 37));
            }
            String slotName = builder.toString();
            LogUtils.warn(StringDecoder.decrypt2(new byte[]{}, 2) + adEvent.getName(), XorCipher.decrypt(new byte[]{}, 80) + slotName);
            // The suffixed name is checked with isAllowed, but recordStatus below records the
            // original slot name.
            if (isAllowed(slotName)) {
                LogUtils.warn(StringDecoder.decrypt2(new byte[]{}, 26) + adEvent.getName(),
                        XorCipher.decrypt(new byte[]{}, 83) + slot + StringDecoder.decrypt2(new byte[]{}, 234));
                recordStatus(slot);
                // The follow-up interstitial is posted on the main thread 1.5 s later and goes
                // through the full requestAd path, so the gate and event checks are applied again
                // at that time.
                MainThreadHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.warn(StringDecoder.decrypt2(new byte[]{}, 227) + adEvent.getName(),
                                StringDecoder.decrypt2(new byte[]{}, 47) + slotName + StringDecoder.decrypt2(new byte[]{}, 4));
                        AdController.this.showInterstitial(slotName);
                    }
                }, 1500L);
            } else {
                LogUtils.warn(StringDecoder.decrypt2(new byte[]{}, 142) + adEvent.getName(),
                        XorCipher.decrypt(new byte[]{}, 21) + slotName + StringDecoder.decrypt2(new byte[]{}, 23));
            }
        }
    }

    /**
     * Reports the show to lljvmo with SHOW's ordinal, records it, notifies the first matching
     * callback and then every listener; getEventType must be non-null for the final check.
     */
    public void onAdShown(AdBannerHolder adEvent) {
        lljvmo.JfYoxk(adEvent.getAdId(), AdEventType.SHOW.ordinal());
        AdManagerHolder.getInstance().recordShown(adEvent);

        for (EventCallback callback : this.eventCallbacks) {
            if (callback != null && adEvent.matchesIndex(callback.getIndex())) {
                callback.onAdShown();
                break;
            }
        }

        for (AdEventListener callback : this.adEventListeners) {
            callback.onAdEvent(adEvent, AdEventType.SHOW, null);
        }

        // Only two event types trigger AdShowHook, after all listeners have run.
        String eventType = adEvent.getEventType();
        if (eventType.equals(XorCipher.decrypt(new byte[]{}, 75))
                || eventType.equals(XorCipher.decrypt(new byte[]{}, 150))) {
            AdShowHook.onAdShownHook();
        }
    }

    /**
     * Listeners are told even when adEvent is null; only the preload report needs a non-null
     * event.
     */
    public void onAdPreloaded(AdBannerHolder adEvent) {
        if (this.adEventListeners.size() > 0) {
            Iterator<AdEventListener> data = this.adEventListeners.iterator();

            while (data.hasNext()) {
                AdEventListener callback = data.next();
                callback.onAdPreloaded(adEvent);
            }
        }
        if (adEvent != null) {
            PreloadReporter.onAdPreloaded(adEvent);
        }

    }

    /**
     * AdManagerHolder is told before the null checks, and the callback loop reads adEvent
     * directly, so a null event only skips the later steps when no callback is registered.
     */
    public void onAdReady(AdBannerHolder adEvent) {
        AdManagerHolder.getInstance().onAdReady(adEvent);

        for (EventCallback callback : this.eventCallbacks) {
            if (callback != null && adEvent.matchesIndex(callback.getIndex())) {
                callback.onAdReady();
                break;
            }
        }

        // Pairs with the decrement on STATUS_CLOSED in onAdStatusChanged; an unclosed skippable ad
        // keeps the lifecycle code from marking a background return.
        if (adEvent != null && adEvent.isSkippable()) {
            this.skippableAdsOpen = this.skippableAdsOpen + 1;
        }

        // The overlay is shown only when the event carries a non-empty tip param and has one of
        // two event types.
        if (adEvent != null && !TextUtils.isEmpty(adEvent.getParam(XorCipher.decrypt(new byte[]{}, 53)))) {
            String eventType = adEvent.getEventType();
            if (eventType.equals(StringDecoder.decrypt2(new byte[]{}, 238))
                    || eventType.equals(XorCipher.decrypt(new byte[]{}, 209))) {
                // Reflection is tried first; AppContextHolder's current activity is the fallback,
                // and with neither the overlay is skipped.
                Activity activity = this.getTopActivity();
                if (activity == null) {
                    activity = AppContextHolder.getInstance().getCurrentActivity();
                }

                LogUtils.warn(XorCipher.decrypt(new byte[]{}, 233), XorCipher.decrypt(new byte[]{}, 188) + activity);
                if (activity == null) {
                    return;
                }

                // -1 is MATCH_PARENT for both dimensions, so the overlay covers the whole content
                // area.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
                // Each call inflates a new overlay and adds it on top; tipOverlay then refers only
                // to the latest one, which is the one onActionClick shows.
                this.tipOverlay = activity.getLayoutInflater().inflate(R.layout.m7r, null);
                TextView tipView = (TextView) this.tipOverlay.findViewById(R.id.tv_tip);
                activity.addContentView(this.tipOverlay, params);
                tipView.setText(adEvent.getParam(StringDecoder.decrypt2(new byte[]{}, 250)));
            }
        }

    }

    /**
     * Sends STATUS_END as a progress update to every listener; EventCallbacks are not told.
     */
    public void onAdVideoEnd(AdBannerHolder adEvent) {
        for (AdEventListener listener : this.adEventListeners) {
            listener.onAdProgress(adEvent, AdBannerHolder.STATUS_END);
        }

    }

    public void onAdClose(AdBannerHolder adEvent) {
        AdManager.getInstance().onAdClose(adEvent);
    }

    public void addAdEventListener(AdEventListener listener) {
        this.registerAdEventListener(listener);
    }

    public void startLaunch() {
        lljvmo.PbLjtib();
    }


    public void recordStatus(String value) {
        lljvmo.nnNdBnKCkyTwsSsi(value);
    }

    /**
     * Maps eventType 0..3 to onShown, onAdShow, onClosed and onProgress(value) for each
     * ItemCallback; other values do nothing, and value is used only for 3.
     */
    public void notifyAdEvent(int eventType, int value) {
        if (this.itemCallbacks != null) {
            Iterator<ItemCallback> iterator = this.itemCallbacks.iterator();

            while (true) {
                while (iterator.hasNext()) {
                    ItemCallback callback = iterator.next();
                    switch (eventType) {
                        case 0:
                            callback.onShown();
                            break;
                        case 1:
                            callback.onAdShow();
                            break;
                        case 2:
                            callback.onClosed();
                            break;
                        case 3:
                            callback.onProgress(value);
                    }
                }

                // The outer while(true) never loops: the method returns after one pass over the
                // callbacks.
                return;
            }
        }

    }

    /**
     * The first matching callback gets the failure before AdManagerHolder records it.
     */
    public void onAdFailed(AdBannerHolder data, AppContext value) {
        for (EventCallback callback : this.eventCallbacks) {
            if (callback != null && data.matchesIndex(callback.getIndex())) {
                callback.onAdFailed(value);
                break;
            }
        }

        AdManagerHolder.getInstance().recordFailed(data, value);
    }

    /**
     * Reported with CLICK's ordinal, recorded, sent to the first matching callback, then broadcast
     * to every listener with the same context.
     */
    public void onAdClicked(AdBannerHolder data, AppContext value) {
        lljvmo.JfYoxk(data.getAdId(), AdEventType.CLICK.ordinal());
        AdManagerHolder.getInstance().recordClick(data, value);

        for (EventCallback callback : this.eventCallbacks) {
            if (callback != null && data.matchesIndex(callback.getIndex())) {
                callback.onAdClick(value);
                break;
            }
        }

        for (AdEventListener callback : this.adEventListeners) {
            callback.onAdEvent(data, AdEventType.CLICK, value);
        }

    }

    /**
     * Every listener sees each status; after that only STATUS_CLOSED and STATUS_CHANGED have
     * further effects.
     */
    public void onAdStatusChanged(AdBannerHolder data) {
        if (this.adEventListeners.size() > 0) {
            for (AdEventListener callback : this.adEventListeners) {
                callback.onAdProgress(data, data.getStatus());
            }
        }

        LogUtils.warn(XorCipher.decrypt(new byte[]{}, 184), XorCipher.decrypt(new byte[]{}, 39) + data.getStatus());
        if (data.getStatus() == AdBannerHolder.STATUS_CLOSED) {
            // Decremented only for skippable ads and never below zero, matching the increment in
            // onAdReady.
            if (data.isSkippable() && this.skippableAdsOpen > 0) {
                this.skippableAdsOpen = this.skippableAdsOpen - 1;
            }

            AdManagerHolder.getInstance().recordStatus(data);

            for (EventCallback callback : this.eventCallbacks) {
                if (callback != null && data.matchesIndex(callback.getIndex())) {
                    callback.onAdClosed();
                    break;
                }
            }
        } else if (data.getStatus() == AdBannerHolder.STATUS_CHANGED) {
            // Unlike the other handlers, this callback lookup matches by type, not index, and
            // still stops at the first match.
            AdManagerHolder.getInstance().notifyStatus(data);

            for (EventCallback callback : this.eventCallbacks) {
                if (callback != null && data.getType() == callback.getType()) {
                    callback.onStatusChanged(data);
                    break;
                }
            }
        }

    }

    /**
     * Adds under the list's lock, the same lock scheduleCallback holds while iterating.
     */
    public void addCallback(EventCallback eventCallback) {
        synchronized (this.eventCallbacks) {
            this.eventCallbacks.add(eventCallback);
        }
    }

    public void removeCallback(EventCallback eventCallback) {
        this.eventCallbacks.remove(eventCallback);
    }

    /**
     * After 10 ms on the main thread, sets the event on every callback of the given type, not just
     * the first, then passes value to AdManagerHolder.
     */
    public void scheduleCallback(int eventType, String value, AdBannerHolder data) {
        MainThreadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                synchronized (AdController.this.eventCallbacks) {
                    for (EventCallback callback : AdController.this.eventCallbacks) {
                        if (callback != null && callback.getType() == eventType) {
                            callback.setEvent(data);
                        }
                    }
                }
                AdManagerHolder.getInstance().notifyMessage(value);
            }
        }, 10L);
    }

    /**
     * Broadcast listener: each registered instance receives every show, progress, preload and
     * typed event, without index filtering.
     */
    public interface AdEventListener {
        void onAdShown(AdBannerHolder adEvent);

        void onAdProgress(AdBannerHolder adEvent, int status);

        void onAdPreloaded(AdBannerHolder adEvent);

        void onAdEvent(AdBannerHolder adEvent, AdEventType type, AppContext context);
    }

    /**
     * Receiver for notifyAdEvent; which method runs depends on the integer event code passed
     * there.
     */
    public interface ItemCallback {
        void onAdShow();

        void onShown();

        void onProgress(int value);

        void onClosed();
    }
}
