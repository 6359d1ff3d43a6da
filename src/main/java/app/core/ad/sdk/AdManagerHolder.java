/*
 * Every record method funnels into record. It builds one JSON object with the kind, the event's
 * slot, id, type and status, and any error fields. It then keeps the text in records and forwards
 * it to the remote report queue; records holds at most the newest 100 entries.
 */
package app.core.ad.sdk;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.ads.manager.AdBannerHolder;
import app.common.system.android.storage.LogUtils;

/**
 * The ad events' record: each loaded, shown, clicked, failed, ready and status event and each notice becomes a JSON
 * record, kept (the latest ones) and sent to the report queue (app.config.remote.AdManagerHolder).
 */
public class AdManagerHolder {
    /**
     * When the 101st record is added, the oldest at index 0 is dropped, so the list never exceeds
     * 100.
     */
    private static final int KEPT = 100;
    private static AdManagerHolder instance;

    public final List<String> records = new ArrayList<>();

    public static synchronized AdManagerHolder getInstance() {
        if (instance == null) {
            instance = new AdManagerHolder();
        }
        return instance;
    }

    public void recordLoaded(AdBannerHolder event) {
        record("loaded", event, null);
    }

    public void recordShown(AdBannerHolder event) {
        record("shown", event, null);
    }

    public void recordFailed(AdBannerHolder event, AppContext error) {
        record("failed", event, error);
    }

    public void recordClick(AdBannerHolder event, AppContext extra) {
        record("clicked", event, extra);
    }

    public void recordStatus(AdBannerHolder event) {
        record("status", event, null);
    }

    public void notifyStatus(AdBannerHolder event) {
        record("changed", event, null);
    }

    public void onAdReady(AdBannerHolder event) {
        record("ready", event, null);
    }

    public void notifyMessage(String message) {
        // A notice has no event, so its record carries only the kind and the message in msg, with
        // empty codes.
        record("message", null, new AppContext("", message, "", ""));
    }

    public void record(String kind, AdBannerHolder event, AppContext extra) {
        JSONObject record = new JSONObject();
        try {
            record.put("event", kind);
            // A null event or extra simply leaves those fields out of the record.
            if (event != null) {
                record.put("slot", event.getName());
                record.put("id", event.getId());
                record.put("adType", event.getAdType());
                record.put("status", event.getStatus());
            }
            if (extra != null) {
                record.put("code", extra.getCode());
                record.put("msg", extra.getMsg());
                record.put("sdkCode", extra.getSdkCode());
                record.put("sdkMsg", extra.getSdkMsg());
            }
        } catch (JSONException e) {
            LogUtils.error("AdManagerHolder", kind, e);
            // A record that fails to build is logged, and is neither kept nor sent.
            return;
        }
        String text = record.toString();
        synchronized (records) {
            records.add(text);
            if (records.size() > KEPT) {
                records.remove(0);
            }
        }
        // Forwarded outside the lock, after the text has been kept locally.
        app.config.remote.AdManagerHolder.instance().enqueueMessage(text);
    }
}
