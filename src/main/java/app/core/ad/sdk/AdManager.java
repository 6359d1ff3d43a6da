/*
 * Turns the engine's ad JSON into AdBannerHolder events, tracks them by ad key and puts their
 * views on the top activity. showAd either places a ready view at once, or registers a show task
 * with ExecutorHelper and asks the per-type Loader to load. bindAdView places a video view made by
 * the ViewFactory. onAdClose is the one teardown path: notifyClosed and removeAd both end there,
 * dropping the event, its view and its waiting task. Lifecycle callbacks keep currentActivity,
 * which getTopActivity prefers over AppContextHolder's.
 */
package app.core.ad.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.settings.ConfigStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import ads.video.VideoAdView;
import ads.video.VideoAdViewImpl;
import app.ads.manager.ActivityHost;
import app.ads.manager.AdBannerHolder;
import app.ads.manager.ExecutorHelper;
import app.bootstrap.AppContextHolder;
import app.common.system.android.storage.LogUtils;

/**
 * The ad layer's hub: makes the events from the engine's ad JSON, loads and shows them, puts their views on screen
 * and takes them off when they close.
 * <p>
 * Loaders (one per ad type, {@link #addLoader}) and the view factory ({@link #setViewFactory}) plug in here: an
 * event is loaded by the loader of its ad type; once the loader reports it ready the hub has the loader show it; a
 * view the factory makes from a ready event's material goes on screen through {@link #showAd} or {@link #bindAdView}.
 */
public class AdManager {
    private static final String TAG = "AdManager";
    /**
     * Created lazily by the synchronized getInstance, so one hub serves all callers.
     */
    private static AdManager instance;

    /** Loads one ad type's events through the ad SDK, then shows a ready one. */
    public interface Loader {
        void load(AdBannerHolder event);

        void show(AdBannerHolder event, ActivityHost host);
    }

    /** Makes the view a ready event's material (event.getView()) is shown in; clicks may go to the provider. */
    public interface ViewFactory {
        View create(Activity activity, AdBannerHolder event, AdActivityProvider provider);
    }

    /**
     * Looked up by event.getAdType() in showAd; a type with no entry fails the load with
     * no_loader.
     */
    public final HashMap<String, Loader> loaders = new HashMap<>();
    /**
     * Null until setViewFactory is called; while it is null, getAdView returns null and bindAdView
     * does nothing.
     */
    public ViewFactory viewFactory;
    /** The events being loaded or shown, and the views on screen, by event key. */
    public final HashMap<String, AdBannerHolder> events = new HashMap<>();
    /**
     * Both maps are guarded by locking on events, views included. views holds only what
     * putOnScreen placed.
     */
    public final HashMap<String, View> views = new HashMap<>();
    public Application application;
    /**
     * The last activity created or resumed; it is cleared only when that same activity is
     * destroyed.
     */
    public Activity currentActivity;

    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public void addLoader(String adType, Loader loader) {
        // A second loader for the same type replaces the first.
        loaders.put(adType, loader);
    }

    public void setViewFactory(ViewFactory factory) {
        viewFactory = factory;
    }

    // ---- lifecycle ----

    public void applicationAttachBaseContext(Application application, Context base) {
        this.application = application;
    }

    public void applicationOnCreate(Application application) {
        this.application = application;
        // Calls loadSaved on the SDK AppContext before the launch AdManager is initialised with
        // the ad_app_id setting.
        sdk.core.ads.sdk.base.AppContext.getInstance().loadSaved();
        app.launch.AdManager.getInstance().init(application, ConfigStore.getValue("ad_app_id"));
    }

    public void activityOnCreate(Activity activity) {
        currentActivity = activity;
    }

    public void activityOnResume(Activity activity) {
        currentActivity = activity;
    }

    public void activityOnPause(Activity activity) {
        // the views stay on the paused activity; the next resumed activity becomes the one ads show on
    }

    public void activityOnDestroy(Activity activity) {
        // Only the destroyed activity is cleared, so an activity that has already resumed in its
        // place is kept.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    public Activity getTopActivity() {
        // Falls back to AppContextHolder's current activity when none was created or resumed here,
        // or the last one was destroyed.
        return currentActivity != null ? currentActivity : AppContextHolder.getInstance().getCurrentActivity();
    }

    // ---- events ----

    /** The events of the engine's ad JSON: an array of objects (or one object); "" or bad JSON gives none. */
    public List<AdBannerHolder> parseAdEvents(String json) {
        List<AdBannerHolder> list = new ArrayList<>();
        if (TextUtils.isEmpty(json)) {
            return list;
        }
        try {
            // nextValue accepts either an array or a single object at the top level.
            Object value = new org.json.JSONTokener(json).nextValue();
            // A single object is wrapped into a one-element array, so both shapes share the loop
            // below.
            JSONArray array = value instanceof JSONArray ? (JSONArray) value : new JSONArray().put(value);
            for (int i = 0; i < array.length(); i++) {
                // getJSONObject throws for a non-object element, and the catch keeps what was
                // parsed so far. For example, [{...},5] yields one event.
                list.add(parseAdEvent(array.getJSONObject(i)));
            }
        } catch (JSONException | ClassCastException e) {
            LogUtils.error(TAG, "bad ad JSON " + json, e);
        }
        return list;
    }

    private static AdBannerHolder parseAdEvent(JSONObject json) {
        AdBannerHolder event = new AdBannerHolder();
        event.id = json.optInt("id", -1);
        event.type = json.optInt("type", 0);
        event.name = json.optString("name");
        event.adType = json.optString("adType");
        // eventType and slotType default to adType when absent, so {"adType":"banner"} gives all
        // three as banner.
        event.eventType = json.optString("eventType", event.adType);
        event.slotType = json.optString("slotType", event.adType);
        event.style = json.optString("style");
        event.placementId = json.optString("placementId");
        event.skippable = json.optBoolean("skippable");
        // The whole object is kept as text, and every key is also copied as a string parameter, so
        // nested values arrive as their JSON text.
        event.payload = json.toString();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            event.setParam(key, json.optString(key));
        }
        return event;
    }

    public AdBannerHolder findEvent(String key) {
        synchronized (events) {
            return events.get(key);
        }
    }

    /** The view a ready event is shown in, made by the view factory; null before the material is ready. */
    public View getAdView(AdBannerHolder event) {
        return getAdView(event, null);
    }

    private View getAdView(AdBannerHolder event, AdActivityProvider provider) {
        Activity activity = getTopActivity();
        // A missing factory, event, material or top activity each yields null rather than an
        // error.
        if (viewFactory == null || event == null || event.getView() == null || activity == null) {
            return null;
        }
        return viewFactory.create(activity, event, provider);
    }

    /**
     * Shows an event: a view already made goes on screen now; else the loader of its ad type loads it and shows it
     * once it is ready (ExecutorHelper holds the show until the event reports ready).
     */
    public void showAd(final AdBannerHolder event, View view) {
        synchronized (events) {
            // Registered first, so findEvent and onAdClose can reach the event while it loads or
            // shows.
            events.put(event.getAdKey(), event);
        }
        if (view != null) {
            Activity activity = getTopActivity();
            if (activity == null) {
                // With no activity to host the view, the failure is reported to the event and the
                // view is never recorded in views.
                event.onShowFailed("no_activity", event.getAdKey(), "", "");
                return;
            }
            putOnScreen(event, view, activity);
            return;
        }
        // Without a view, the event must go through the loader of its ad type.
        final Loader loader = loaders.get(event.getAdType());
        if (loader == null) {
            event.onLoadFailed("no_loader", event.getAdType(), "", "");
            return;
        }
        // The show task is registered under the event's task key before load starts, so it is
        // already waiting when the event reports ready. onAdClose cancels it by the same key.
        ExecutorHelper.getInstance().submit(event.getTaskKey(), event.getPosition(), new Runnable() {
            @Override
            public void run() {
                // The top activity is read when the task runs, not when it was submitted, so the
                // ad goes to whatever activity is current then.
                loader.show(event, new ActivityHost(getTopActivity()));
            }
        });
        loader.load(event);
    }

    /** Shows a material in the provider's activity in the view the factory makes for it (none before one plugs in). */
    public void bindAdView(VideoAdView videoView, AdActivityProvider provider) {
        AdBannerHolder event = videoView.getAdEvent();
        if (event == null) {
            return;
        }
        // A video view with no material on its event becomes that material when it is a
        // VideoAdViewImpl.
        if (event.getView() == null && videoView instanceof VideoAdViewImpl) {
            event.view = (VideoAdViewImpl) videoView;
        }
        View view = getAdView(event, provider);
        Activity activity = provider.getActivity();
        // Without a view or a provider activity nothing is registered, so the event is not
        // tracked.
        if (view == null || activity == null) {
            return;
        }
        synchronized (events) {
            events.put(event.getAdKey(), event);
        }
        putOnScreen(event, view, activity);
    }

    private void putOnScreen(AdBannerHolder event, View view, Activity activity) {
        synchronized (events) {
            // Recorded under the ad key before it is added, so onAdClose can find it and detach
            // it.
            views.put(event.getAdKey(), view);
        }
        // onViewClicked and getContainer look a view up by the ad key as its tag, and addView is
        // given that key.
        new ActivityHost(activity).addView(view, event.getAdKey());
    }

    /** A view reported a click: the controller hears the action; the event the view shows counts the click. */
    public void onViewClicked(View view, String value) {
        // The controller hears the click value even when the view has no matching event.
        AdController.getInstance().onActionClick(value);
        // The view's String tag is taken as the ad key; a null view or any other tag counts no
        // click.
        AdBannerHolder event = view != null && view.getTag() instanceof String ? findEvent((String) view.getTag()) : null;
        if (event != null) {
            event.onAdClick();
        }
    }

    /** An event closed or failed: its view leaves the screen, its waiting show is dropped and the hub forgets it. */
    public void onAdClose(AdBannerHolder event) {
        if (event == null) {
            return;
        }
        String key = event.getAdKey();
        View view;
        synchronized (events) {
            // Event and view are removed under one lock, so no other thread sees one without the
            // other.
            events.remove(key);
            view = views.remove(key);
        }
        // Cancels the show task that showAd registered under the same task key, if it is still
        // waiting.
        ExecutorHelper.getInstance().cancel(event.getTaskKey());
        // A view without a ViewGroup parent is only forgotten, not detached.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** The view an event's ad is shown in on screen (put there by the hub or by the view itself), or null. */
    public android.widget.FrameLayout getContainer(String key) {
        View view;
        synchronized (events) {
            view = views.get(key);
        }
        Activity activity = getTopActivity();
        if (view == null && activity != null) {
            // A view placed some other way is found by searching the activity's content for the
            // key as a tag.
            view = activity.findViewById(android.R.id.content).findViewWithTag(key);
        }
        // Any view that is not a FrameLayout is reported as null.
        return view instanceof android.widget.FrameLayout ? (android.widget.FrameLayout) view : null;
    }

    /** An ad of this type was dismissed: the views of the events of that type leave the screen. */
    public void notifyClosed(String adType) {
        // Matching events are copied out first because onAdClose removes from events, which would
        // break iteration over it.
        List<AdBannerHolder> closing = new ArrayList<>();
        synchronized (events) {
            for (AdBannerHolder event : events.values()) {
                // Exact string comparison; a null adType argument matches nothing.
                if (event.getAdType().equals(adType)) {
                    closing.add(event);
                }
            }
        }
        for (AdBannerHolder event : closing) {
            onAdClose(event);
        }
    }

    /** The ad under this key is dropped: its view leaves the screen and the hub forgets it. */
    public void removeAd(String key) {
        // An unknown key gives null, which onAdClose ignores.
        onAdClose(findEvent(key));
    }
}
