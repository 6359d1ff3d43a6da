/*
 * Declares the single call that sends a named event, with its parameter map, for a context.
 */
package app.cache.common.base.analytics.api;

import android.content.Context;

import java.util.HashMap;

/** Sends an analytics event with its parameters (Config.analytics). */
public interface AnalyticsApi {
    void track(Context context, String eventName, HashMap<String, String> params);
}
