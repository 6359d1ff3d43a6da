package com.xiaomi.onetrack.event;

import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger2;

import stringguard.runtime.core.text.codec.StringDecoder;
import app.charge.decode.XorCipher;

public class EventEntry {
    private int code, retryCount;
    private long timestamp;
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_PRIORITY = 1;
    public static final int TYPE_REALTIME = 2;
    private static final String defaultValue = null;
    private String category;
    private String appKey = "";
    private String sessionId = "";
    private String content = "";

    public String getContent() {
        return content;
    }

    public int getCode() {
        return code;
    }

    public String getCategory() {
        return category;
    }

    /**
     * 事件创建时间
     *
     * @return 事件创建时间
     */
    public long getTimestamp() {
        return timestamp;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getSessionId() {
        return sessionId;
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
            return !TextUtils.isEmpty(category) && !TextUtils.isEmpty(appKey)
                    && !TextUtils.isEmpty(sessionId);
        } catch (Exception e) {
            Logger2.debug(StringDecoder.decrypt2(new byte[]{}, 0xC9), XorCipher.decrypt(new byte[]{}, 0x4A)
                    + e.getMessage());
        }

        return false;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }


    public void setCode(int code) {
        this.code = code;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

}
