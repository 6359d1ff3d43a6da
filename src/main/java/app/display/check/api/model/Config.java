/*
 * Static slots that startup code fills and reporting code reads. Every field stays null until
 * assigned, so readers must check before use. analytics has the app.cache AnalyticsApi type, not
 * the interface of the same name in this package.
 */
package app.display.check.api.model;

import android.content.Context;

import java.util.HashMap;

import app.cache.common.base.analytics.api.AnalyticsApi;
import sdk.platform.base.core.dialog.approve.ApproveDialog;
import app.core.common.util.ads.provider.AdProvider;

/** The objects the app's start hands to the parts that report through them. */
public class Config {
    public static AnalyticsApi analytics;
    public static Reporter reporter;
    public static PageReporter pageReporter;
    public static ApproveDialog approveDialog;
    /** The ad SDK that app.launch.AdManager starts; set by the part that brings the SDK in. */
    public static AdProvider provider;

    public interface Reporter {
        void report(Context context, String eventName, HashMap<String, String> params);
    }

    public interface PageReporter {
        void report(String eventName, HashMap<String, Object> params);
    }
}
