/*
 * Adds a preloaded record with no error fields through AdManagerHolder.record, which also forwards
 * it to the report queue.
 */
package app.core.ad.stats;

import app.ads.manager.AdBannerHolder;
import app.core.ad.sdk.AdManagerHolder;

/** Records that an event's ad was loaded ahead of its show. */
public class PreloadReporter {

    public static void onAdPreloaded(AdBannerHolder event) {
        AdManagerHolder.getInstance().record("preloaded", event, null);
    }
}
