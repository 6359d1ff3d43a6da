/*
 * Holds one stored upload: a target URL plus the event's name, category, app id, creation time,
 * row id and retry count. Instances are filled through setters. isValid decides whether an entry
 * is usable.
 */
package com.xiaomi.onetrack.event;

import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger2;

import stringguard.runtime.core.text.codec.StringDecoder;
import app.charge.decode.XorCipher;

public class EventEntry {
    /**
     * Both default to 0 until set, so an entry that was never stored or never retried reads 0 for
     * each.
     */
    private int id, retryCount;
    private long timestamp;
    /**
     * These three type constants are not read anywhere in this class.
     */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_PRIORITY = 1;
    public static final int TYPE_REALTIME = 2;
    private static final String defaultValue = null;
    /**
     * Unlike the other strings, url starts as null, so a new entry is invalid until setUrl is
     * called.
     */
    private String url;
    private String eventName = "";
    private String appId = "";
    private String category = "";

    public String getCategory() {
        return category;
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    /**
     * 事件创建时间
     *
     * @return 事件创建时间
     */
    public long getTimestamp() {
        return timestamp;
    }

    public String getEventName() {
        return eventName;
    }

    public String getAppId() {
        return appId;
    }

    public int getRetryCount() {
        return retryCount;
    }

    /**
     * 事件是否有效
     *
     * @return true if the event is valid
     */
    public boolean isValid() {
        try {
            // Category is not checked, so an entry with an empty category still counts as valid.
            // For example, url "u", name "n", app id "a" and category "" returns true.
            return !TextUtils.isEmpty(url) && !TextUtils.isEmpty(eventName)
                    && !TextUtils.isEmpty(appId);
        } catch (Exception e) {
            Logger2.debug(StringDecoder.decrypt2(new byte[]{}, 0xC9), XorCipher.decrypt(new byte[]{}, 0x4A)
                    + e.getMessage());
        }

        // Reached only if the check above throws. A failure is reported as invalid rather than
        // passed on to the caller.
        return false;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }


    public void setId(int id) {
        this.id = id;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

}
