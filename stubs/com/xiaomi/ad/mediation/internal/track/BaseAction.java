/*
 * Stand-in for the mediation ad SDK's (com.xiaomi.ad.mediation) tracking action: its content is the action, slot
 * (tag) and trigger ids, the app's package and the time. The stand-in sends no tracking anywhere.
 */
package com.xiaomi.ad.mediation.internal.track;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseAction {
    public JSONObject mContent;

    BaseAction(JSONObject content) {
        mContent = content;
    }

    public static class Builder {
        private final Context context;
        private String action;
        private String tagId;
        private String triggerId;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder action(String action) {
            this.action = action;
            return this;
        }

        public Builder tagId(String tagId) {
            this.tagId = tagId;
            return this;
        }

        public Builder triggerId(String triggerId) {
            this.triggerId = triggerId;
            return this;
        }

        public BaseAction build() {
            JSONObject content = new JSONObject();
            try {
                content.put("action", action);
                content.put("tagId", tagId);
                content.put("triggerId", triggerId);
                content.put("packageName", context.getPackageName());
                content.put("timestamp", System.currentTimeMillis());
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            return new BaseAction(content);
        }
    }
}
