/*
 * Listener contract for ad events: getIndex and getType say which slot or kind it hears, setEvent
 * hands it the event, and the on methods report each step.
 */
package app.core.ad.sdk;

import app.ads.manager.AdBannerHolder;

/** A listener of one slot's events (its index) or of one kind of event (its type); added with AdController.addCallback. */
public interface EventCallback {
    int getIndex();

    int getType();

    void onAdLoaded();

    void onAdShown();

    void onAdReady();

    void onAdClosed();

    void onAdFailed(AppContext error);

    void onAdClick(AppContext extra);

    void onStatusChanged(AdBannerHolder event);

    void setEvent(AdBannerHolder event);
}
