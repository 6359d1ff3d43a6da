/*
 * Holds one Tracker for the whole process. Its track method hands the event name and the same
 * parameter map straight to EventTracker.trackEvent, without checking either.
 */
package sdk.core.ads.sdk.base;

import java.util.HashMap;

import com.evtelin.EventTracker;

/** Where the ad attribution reports go: the app's event tracker. */
public class AdManagerHolder {
    private static final Tracker tracker = new Tracker();

    public static Tracker getTracker() {
        return tracker;
    }

    public static class Tracker {
        public void track(String event, HashMap<String, Object> params) {
            EventTracker.trackEvent(event, params);
        }
    }
}
