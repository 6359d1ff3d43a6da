/*
 * Thin pass-through that forwards ad event binding, loading and position updates either to the
 * AdEvent singleton or to the given event itself, keeping no state of its own.
 */
package ad.fullscreen.cache;

import ad.core.event.wrapper.AdEvent;
import ad.core.event.wrapper.AdEventListener;
import app.ads.manager.ExecutorHelper;

public class AdLoader {
    public void load(AdEvent adWrapper) {
        AdEvent.getInstance().setAdWrapper(adWrapper);
    }

    public void onBind(AdEvent adWrapper) {
        AdEvent.getInstance().onBind(adWrapper);
    }

    public void bindAndLoad(AdEvent adWrapper, AdEventListener adWrapperListener) {
        AdEvent.getInstance().bindAdWrapperAndLoad(adWrapper, adWrapperListener);
    }

    public void onUnBind(AdEvent adWrapper) {
        adWrapper.unbind();
    }

    public void setEventPosition(AdEvent adWrapper) {
        // A null event is ignored; otherwise the position is refreshed first, so the executor
        // receives the updated value.
        if (adWrapper != null) {
            adWrapper.updatePosition();
            ExecutorHelper.getInstance().handle(adWrapper.getPosition());
        }
    }

    public boolean valid(String... adWrapper) {
        return true;
    }
}
