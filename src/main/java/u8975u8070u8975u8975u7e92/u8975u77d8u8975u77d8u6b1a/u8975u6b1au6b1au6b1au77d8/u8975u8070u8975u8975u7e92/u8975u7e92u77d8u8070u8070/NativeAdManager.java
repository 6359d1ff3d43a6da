/*
 * Keeps a table of native ad entries by id and routes the game's ad calls through it. Showing
 * stores the entry and hands the event to the hub or the ad layer. A game event looks the entry up
 * and fires the event's show or click. Closing removes the entry and fires the event's close. An
 * entry may be an event, a video view or anything else; eventOf reduces each to its event or null.
 * Each listener is added to AdController only once.
 */
package u8975u8070u8975u8975u7e92.u8975u77d8u8975u77d8u6b1a.u8975u6b1au6b1au6b1au77d8.u8975u8070u8975u8975u7e92.u8975u7e92u77d8u8070u8070;

import android.util.SparseArray;

import ads.video.VideoAdView;
import app.ads.manager.AdBannerHolder;
import app.core.ad.sdk.AdController;
import app.core.ad.sdk.AdController.AdEventListener;
import app.core.ad.sdk.AdEventType;
import app.core.ad.sdk.AdManager;

/**
 * The native ads: their data by id (an event, a material or any object the game puts), shown through the hub; an
 * embedded ad opens its material in the ad layer's view (AdController.showVideo).
 */
public class NativeAdManager {
    /**
     * Public, so callers can read it directly. The synchronized accessors lock on this manager,
     * while closeNativeAD walks the array itself.
     */
    public final SparseArray<Object> nativeData = new SparseArray<>();

    /** The game reports an event of the native ad at a location: type is an AdEventType ordinal (0 shown, 1 clicked). */
    public void eventCallBack(int location, int type, Object data) {
        AdBannerHolder event = eventOf(getNativeDataById(location));
        // An unknown location, an entry that is neither an event nor a video view, or an ordinal
        // outside the enum (such as -1) drops the call. Any valid type other than CLICK counts as
        // shown.
        if (event == null || type < 0 || type >= AdEventType.values().length) {
            return;
        }
        if (AdEventType.values()[type] == AdEventType.CLICK) {
            event.onAdClick();
        } else {
            event.onAdShow();
        }
    }

    public void dispatchNativeAd(AdBannerHolder event, AdEventListener listener) {
        if (listener != null && !AdController.getInstance().adEventListeners.contains(listener)) {
            AdController.getInstance().addAdEventListener(listener);
        }
        // Stored under the event's id before the hub shows it, so a later eventCallBack or close
        // with that id finds it.
        putNativeData(event.getId(), event);
        AdManager.getInstance().showAd(event, AdManager.getInstance().getAdView(event));
    }

    public boolean openEmbeddedAd(VideoAdView videoAdView, AdEventListener listener) {
        AdBannerHolder event = videoAdView.getAdEvent();
        if (event == null) {
            return false;
        }
        if (listener != null && !AdController.getInstance().adEventListeners.contains(listener)) {
            AdController.getInstance().addAdEventListener(listener);
        }
        // Stores the video view itself, not its event; eventOf later reaches the event through
        // getAdEvent.
        putNativeData(event.getId(), videoAdView);
        AdController.getInstance().showVideo(videoAdView, event.getName());
        // True only when the hub holds a view under the event's ad key once showVideo has run.
        return AdManager.getInstance().views.containsKey(event.getAdKey());
    }

    public boolean closeEmbeddedAd(AdBannerHolder event) {
        if (event == null) {
            return false;
        }
        // The result tells whether an entry was stored; onAdClose fires either way.
        boolean known = getNativeDataById(event.getId()) != null;
        removeNativeData(event.getId());
        event.onAdClose();
        return known;
    }

    public void closeNativeAdById(int id) {
        AdBannerHolder event = eventOf(getNativeDataById(id));
        // The entry is removed before onAdClose runs, so close handlers no longer find it. An id
        // with no entry closes nothing.
        removeNativeData(id);
        if (event != null) {
            event.onAdClose();
        }
    }

    /** Closes the native ad of this id or slot name. */
    public void closeNativeAD(String adId) {
        // Walks backwards because closeNativeAdById removes entry i, which would shift later
        // entries. An adId of "41" closes the entry whose event id is 41; a slot name closes every
        // entry with that name.
        for (int i = nativeData.size() - 1; i >= 0; i--) {
            AdBannerHolder event = eventOf(nativeData.valueAt(i));
            if (event != null && (adId.equals(String.valueOf(event.getId())) || adId.equals(event.getName()))) {
                closeNativeAdById(nativeData.keyAt(i));
            }
        }
    }

    public synchronized void putNativeData(int id, Object data) {
        nativeData.put(id, data);
    }

    public synchronized Object getNativeDataById(int id) {
        return nativeData.get(id);
    }

    public synchronized void removeNativeData(int id) {
        nativeData.remove(id);
    }

    /**
     * Anything else, null included, gives null, which every caller treats as no ad.
     */
    private static AdBannerHolder eventOf(Object data) {
        if (data instanceof AdBannerHolder) {
            return (AdBannerHolder) data;
        }
        return data instanceof VideoAdView ? ((VideoAdView) data).getAdEvent() : null;
    }
}
