/*
 * Models ad wrappers, each with its slot event, a cached position and a listener, plus one shared
 * instance that records the wrapper bound last and the wrapper set last. bindAdWrapperAndLoad
 * attaches the listener to the wrapper passed in and records that wrapper on the instance it is
 * called on. unbind clears the wrapper's own listener, but it clears records only on
 * getInstance(), so records made through any other instance stay.
 */
package ad.core.event.wrapper;

import app.ads.manager.AdBannerHolder;

/**
 * An ad wrapper: one slot event, the position it is shown at and its listener. The singleton (getInstance) keeps
 * the wrapper loaded last and the wrapper bound last; ad.fullscreen.cache.AdLoader hands on to it.
 */
public class AdEvent {
    private static AdEvent instance;

    public AdBannerHolder event;
    /**
     * This is -1 until updatePosition copies the event's position, and it is also -1 when the
     * wrapper has no event.
     */
    public int position = -1;
    public AdEventListener listener;
    public AdEvent adWrapper;
    public AdEvent bound;

    public static synchronized AdEvent getInstance() {
        if (instance == null) {
            instance = new AdEvent();
        }
        return instance;
    }

    public void setAdWrapper(AdEvent wrapper) {
        adWrapper = wrapper;
    }

    public void onBind(AdEvent wrapper) {
        bound = wrapper;
    }

    /**
     * The listener goes on the wrapper passed in, while bound and adWrapper are set on this
     * instance, not on the wrapper.
     */
    public void bindAdWrapperAndLoad(AdEvent wrapper, AdEventListener wrapperListener) {
        wrapper.listener = wrapperListener;
        onBind(wrapper);
        setAdWrapper(wrapper);
    }

    /** Drops this wrapper: its listener goes, and the singleton forgets it. */
    public void unbind() {
        listener = null;
        AdEvent manager = getInstance();
        // These are identity checks, so a newer wrapper bound or set in the meantime is left in
        // place.
        if (manager.bound == this) {
            manager.bound = null;
        }
        if (manager.adWrapper == this) {
            manager.adWrapper = null;
        }
    }

    /** Takes the position of its slot event (where the hub's show for it waits). */
    public void updatePosition() {
        position = event != null ? event.getPosition() : -1;
    }

    public int getPosition() {
        return position;
    }
}
