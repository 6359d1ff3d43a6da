/*
 * Entry point of the analytics store. init keeps the context and configuration in AppContext and
 * then opens the EventStore with that context; track relies on both, so init must run first. track
 * builds the common fields with Event.buildEvent and merges the event's own properties over them.
 * It then fills a missing app id, category and time, and hands the event to the store's
 * asynchronous save. One session object is shared by every tracked event.
 */
package com.xiaomi.onetrack;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.onetrack.context.AppContext;
import com.xiaomi.onetrack.context.Event;
import com.xiaomi.onetrack.scheduler2.EventStore;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.Session;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * Front of the analytics store: the app's start calls {@link #init}, event sources hand their
 * events to {@link #track}.
 */
public class OneTrack {
    private static final String TAG = "OneTrack";
    /**
     * One session for every event of this process run, passed to each buildEvent call.
     */
    private static final Session SESSION = new Session();

    /** Tells which events may carry the advertising id. */
    public interface IEventHook {
        boolean isRecommendEvent(String eventName);
    }

    public enum Mode {
        /**
         * The string "app" is what getType reports for this mode.
         */
        APP("app");

        private final String type;

        Mode(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }

    private OneTrack() {
    }

    /** Keeps the application context and the configuration, then opens the event store. */
    public static void init(Context context, Configuration configuration) {
        // The order matters: the store is opened with the context that AppContext has just kept.
        AppContext.init(context, configuration);
        EventStore.init(AppContext.getApplicationContext());
    }

    /**
     * Adds the common fields (device, app, session) to a built event, fills its app id, category
     * (the package) and creation time when missing, and saves it the way the store does.
     */
    public static void track(Event event) {
        try {
            Configuration configuration = AppContext.getConfiguration();
            // The last two flags are false for every event tracked here.
            JSONObject common = Event.buildEvent(event.getEventName(), configuration, null, SESSION, false, false);
            JSONObject own = event.getProperties();
            // The event's own keys are written after the common ones, so on a clash the event's
            // value wins.
            if (own != null) {
                Iterator<String> keys = own.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    common.put(key, own.get(key));
                }
            }
            event.setProperties(common);
            if (TextUtils.isEmpty(event.getAppId())) {
                event.setAppId(configuration.getAppId());
            }
            if (TextUtils.isEmpty(event.getCategory())) {
                event.setCategory(AppContext.getContext().getPackageName());
            }
            // A creation time of 0 counts as unset and takes the current time in milliseconds.
            if (event.getCreateTime() == 0) {
                event.setCreateTime(System.currentTimeMillis());
            }
        } catch (Exception e) {
            // A failure while filling is only logged; the event is still saved below with whatever
            // was set before the failure.
            Logger2.error(TAG, "common fields not added to " + event.getEventName(), e);
        }
        EventStore.getInstance().saveAsync(event);
    }
}
