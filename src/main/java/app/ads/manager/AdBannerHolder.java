/*
 * Carries one slot's settings, parameters, material and status, and turns the many callback names
 * used by loaders and views into seven reports. Each report updates status where needed and tells
 * AdController. shown and closed ignore a direct repeat. ready also runs any show waiting at the
 * slot's position in ExecutorHelper, and failed closes the event at the hub first. The static part
 * finds live events by key to fail them and stores payloads by channel.
 */
package app.ads.manager;

import android.text.TextUtils;

import java.util.EnumMap;
import java.util.HashMap;

import ads.video.VideoAdViewImpl;
import app.core.ad.sdk.AdController;
import app.core.ad.sdk.AdManager;
import app.core.ad.sdk.AdManagerHolder;
import app.core.ad.sdk.AppContext;

/**
 * One ad slot's request and its events (the slot object; the ad event). The hub makes it from the engine's ad JSON
 * ({@link AdManager#parseAdEvents}); the loaders and views report on it under many names, each name calling one of
 * the implementations below (loaded, ready, shown, clicked, closed, rewarded, failed), which report to the
 * controller's listeners and to {@link AdManagerHolder}.
 */
public class AdBannerHolder {
    /**
     * Status starts at -1 before commit, and each report overwrites it, so it holds only the
     * latest step, not a history.
     */
    public static final int STATE_LOADING = 0;
    public static final int STATUS_SHOWN = 1;
    public static final int STATUS_END = 2;
    public static final int STATUS_CLOSED = 3;
    public static final int STATUS_CHANGED = 4;

    public enum ReportType { LOAD_FAILED }

    public enum Channel { channelId, channelName, channelTag }

    public interface OnCloseListener {
        void onClose();
    }

    public interface DestroyCallback {
        void onDestroy();
    }

    /** Payloads of events closed before they started, kept by channel and key for the next request. */
    public static final EnumMap<Channel, HashMap<Object, Object>> boundViews = new EnumMap<>(Channel.class);

    /**
     * This is -1 until set. Together with name it forms the ad key, and it also serves as the slot
     * position every position getter returns.
     */
    public int id = -1;
    public int type;
    public int status = -1;
    public String name = "";
    public String adType = "";
    public String eventType = "";
    public String slotType = "";
    public String style = "";
    public String placementId = "";
    public boolean skippable;
    public String payload = "";
    /**
     * Index 0 holds the title and index 1 the subtitle; both are null until setTitles.
     */
    public String[] titles = new String[2];
    /**
     * setParam and getParam lock on this map, but getParams hands out the map itself with no lock.
     */
    public final HashMap<String, String> params = new HashMap<>();
    public VideoAdViewImpl view;
    public OnCloseListener onCloseListener;
    public DestroyCallback destroyCallback;

    // ---- the implementations ----

    /** Requested: the hub is about to load and show it. */
    public void commit() {
        // Resetting status lets the guards in shown and closed report again for an event that is
        // requested once more.
        status = STATE_LOADING;
    }

    public final void loaded() {
        AdController.getInstance().onAdLoaded(this);
    }

    public final void ready(VideoAdViewImpl material) {
        // A null material keeps the one already held, so the no-argument ready names still run a
        // waiting show with earlier material.
        if (material != null) {
            view = material;
        }
        // The controller hears ready and then preloaded, both before the waiting show runs.
        AdController.getInstance().onAdReady(this);
        AdController.getInstance().onAdPreloaded(this);
        // Runs the show queued under this event's id, at most once; when nothing is queued,
        // nothing happens.
        ExecutorHelper.getInstance().handle(getPosition());
    }

    public final void shown() {
        // Only a repeat directly after a show is ignored. After closed, refresh or rewarded, a
        // second shown reports again.
        if (status == STATUS_SHOWN) {
            return;
        }
        status = STATUS_SHOWN;
        // The show is counted under the slot name before the controller hears of it.
        EventTracker.getInstance().writeEntry(name);
        AdController.getInstance().onAdShown(this);
    }

    public final void clicked() {
        // Each click goes to the tracker's rate limit and then its counter before the controller,
        // which always gets null as its second argument here.
        EventTracker.getInstance().limitRate(name);
        EventTracker.getInstance().onEvent(name);
        AdController.getInstance().onAdClicked(this, null);
    }

    public final void closed() {
        // This guards against several close names firing for one ad: only the first close after
        // another status reports.
        if (status == STATUS_CLOSED) {
            return;
        }
        status = STATUS_CLOSED;
        AdController.getInstance().onAdStatusChanged(this);
        AdController.getInstance().onAdClose(this);
        // The close listener runs last and stays set until clear or release drops it.
        if (onCloseListener != null) {
            onCloseListener.onClose();
        }
    }

    public final void rewarded() {
        // The end status is set before recording, so the holder records STATUS_END.
        status = STATUS_END;
        AdManagerHolder.getInstance().recordStatus(this);
        AdController.getInstance().onAdVideoEnd(this);
    }

    public final void failed(String code, String msg, String sdkCode, String sdkMsg) {
        // The hub closes the event before the controller hears of the failure, and status is left
        // as it was.
        AdManager.getInstance().onAdClose(this);
        AdController.getInstance().onAdFailed(this, new AppContext(code, msg, sdkCode, sdkMsg));
    }

    /** Its titles or material changed: the controller's listeners hear the new state. */
    public void refresh() {
        status = STATUS_CHANGED;
        AdController.getInstance().onAdStatusChanged(this);
    }

    /** Done with: the loader's resources go (its destroy callback), the listeners and material are dropped. */
    public void release() {
        // The destroy callback runs before clear, while the material is still held.
        if (destroyCallback != null) {
            destroyCallback.onDestroy();
        }
        clear();
    }

    public void clear() {
        onCloseListener = null;
        destroyCallback = null;
        view = null;
    }

    // ---- loaded ----
    public void onLoaded() { loaded(); }
    public void notifyLoaded() { loaded(); }
    public void onAdLoaded() { loaded(); }

    // ---- ready ----
    public void notifyReady() { ready(null); }
    public void onLoadFinished() { ready(null); }
    public void onAdReady(VideoAdViewImpl material) { ready(material); }
    public void onAdLoaded(VideoAdViewImpl material) { ready(material); }

    // ---- shown ----
    public void onShowStart() { shown(); }
    /**
     * onShowEnd also counts as a show, so a show that ends without a start still reports once.
     */
    public void onShowEnd() { shown(); }
    public void reportShow() { shown(); }
    public void notifyShown() { shown(); }
    public void onAdShow() { shown(); }

    // ---- clicked ----
    public void onClicked() { clicked(); }
    public void reportClick() { clicked(); }
    public void notifyClicked() { clicked(); }
    public void onAdClick() { clicked(); }

    // ---- closed ----
    public void reset() { closed(); }
    public void onDismissed() { closed(); }
    public void notifyClosed() { closed(); }
    public void onAdClose() { closed(); }
    public void close() { closed(); }

    // ---- rewarded ----
    public void notifyRewarded() { rewarded(); }
    public void onAdFinished() { rewarded(); }

    // ---- failed: errors and load failures (code, message, SDK code, SDK message) ----
    public void report(String code, String msg, String sdkCode, String sdkMsg) { failed(code, msg, sdkCode, sdkMsg); }
    public void reportError(String code, String msg, String sdkCode, String sdkMsg) { failed(code, msg, sdkCode, sdkMsg); }
    public void notifyError(String code, String msg, String sdkCode, String sdkMsg) { failed(code, msg, sdkCode, sdkMsg); }
    public void onAdError(String code, String msg, String sdkCode, String sdkMsg) { failed(code, msg, sdkCode, sdkMsg); }
    public void onShowFailed(String code, String msg, String sdkCode, String sdkMsg) { failed(code, msg, sdkCode, sdkMsg); }
    public void reportLoadFailure(String code, String msg, String sdkCode, String sdkMsg) { failed(code, msg, sdkCode, sdkMsg); }
    public void notifyLoadError(String code, String msg, String sdkCode, String sdkMsg) { failed(code, msg, sdkCode, sdkMsg); }
    public void onLoadError(String code, String msg, String sdkCode, String sdkMsg) { failed(code, msg, sdkCode, sdkMsg); }
    public void onLoadFailed(String code, String msg, String sdkCode, String sdkMsg) { failed(code, msg, sdkCode, sdkMsg); }
    public void reportFailure(String code, String msg, String sdkCode, String sdkMsg) { failed(code, msg, sdkCode, sdkMsg); }
    public void addEvent(String code, String msg, String sdkCode, String sdkMsg) { failed(code, msg, sdkCode, sdkMsg); }
    public void reportEvent(String code, String msg, String sdkCode, String sdkMsg) { failed(code, msg, sdkCode, sdkMsg); }
    public void logEvent(String code, String msg, String sdkCode, String sdkMsg) { failed(code, msg, sdkCode, sdkMsg); }
    /**
     * These shorter forms pass empty strings as the SDK code and message.
     */
    public void reportNoAd(String code, String msg) { failed(code, msg, "", ""); }
    public void notifyFailure(String code, String msg) { failed(code, msg, "", ""); }

    /** A failure for the live event under this key (its hub key), or a notice when none is live. */
    public static void report(Object key, ReportType type, Object params) {
        // The key is matched as text, so an Integer 5 and a String "5" find the same event.
        AdBannerHolder event = AdManager.getInstance().findEvent(String.valueOf(key));
        if (event != null) {
            // The report type's name becomes the code and the params' text becomes the message;
            // null params give the text "null".
            event.failed(type.name(), String.valueOf(params), "", "");
        } else {
            // With no live event, the report only becomes a notice to the holder, and nothing is
            // failed.
            AdManagerHolder.getInstance().notifyMessage(type.name() + " " + key + " " + params);
        }
    }

    public static void bindView(Object key, Channel channel, Object payload) {
        // Inner maps are created on demand per channel, and a later payload under the same channel
        // and key replaces the earlier one.
        synchronized (boundViews) {
            HashMap<Object, Object> bound = boundViews.get(channel);
            if (bound == null) {
                bound = new HashMap<>();
                boundViews.put(channel, bound);
            }
            bound.put(key, payload);
        }
    }

    // ---- the slot ----
    public int getId() { return id; }
    public int getAdId() { return id; }
    public int getSlotId() { return id; }
    /**
     * Waiting shows are kept under this value, so ready runs the work submitted for this id.
     */
    public int getPosition() { return id; }
    public int getIndex() { return id; }

    public boolean matchesIndex(int index) {
        return id == index;
    }

    public String getName() { return name; }
    public String getSlotName() { return name; }
    public String getTagName() { return name; }
    public String getSlotType() { return slotType; }
    public String getEventType() { return eventType; }
    public String getAdType() { return adType; }
    public int getType() { return type; }
    public String getStyle() { return style; }
    public String formatCode() { return style; }
    public String getPlacementId() { return placementId; }
    public String getAdUnitId() { return placementId; }
    public boolean isSkippable() { return skippable; }
    public int getStatus() { return status; }
    public int getVideoListener() { return status; }
    public Object getPayload() { return payload; }

    /** The one key the hub, the containers and the scheduled work know it by. */
    public String getAdKey() { return name + "_" + id; }
    public String getContainerKey() { return getAdKey(); }
    public String getTaskKey() { return getAdKey(); }

    public String resolveKey(String param) {
        String value = getParam(param);
        // Falls back to the ad key when the parameter is missing or empty.
        return TextUtils.isEmpty(value) ? getAdKey() : value;
    }

    public boolean isPlayable() {
        // Playable only with material whose description is non-empty.
        return view != null && !TextUtils.isEmpty(view.getDescription());
    }

    public void setTitles(String title, String subtitle) {
        titles[0] = title;
        titles[1] = subtitle;
    }

    public VideoAdViewImpl getView() { return view; }

    public void setOnCloseListener(OnCloseListener listener) { onCloseListener = listener; }
    public void setDestroyCallback(DestroyCallback callback) { destroyCallback = callback; }
    public void finish() { release(); }

    // ---- parameters ----
    public HashMap<String, String> getParams() { return params; }

    public void setParam(String key, String value) {
        synchronized (params) {
            params.put(key, value);
        }
    }

    public String getParam(String key) {
        synchronized (params) {
            return params.get(key);
        }
    }

    public void putConfig(String key, String value) { setParam(key, value); }
    public void putExtra(String key, String value) { setParam(key, value); }
    public String getConfig(String key) { return getParam(key); }
    public String request(String key) { return getParam(key); }

    @Override
    public String toString() {
        return "AdBannerHolder{" + name + " #" + id + " " + adType + " status " + status + "}";
    }
}
