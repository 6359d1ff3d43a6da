/*
 * Holds one analytics event record: name, app id, category, type, properties and two timestamps,
 * filled through EventBuilder or through the no-arg constructor plus setters, and checked with
 * isValid. Separately, the static buildEvent methods assemble a JSON object of common parameters,
 * with EventKeys supplying every field name, from device info, AppContext, Configuration,
 * PrefsUtil and the Session. One path takes a bare event name and an optional plugin id and reads
 * user info from PrefsUtil. The other takes a TrackEvent and reads the user, app id, channel and
 * time from it. Real-time events skip the identifier, app version, plugin, user and SIM fields in
 * both paths.
 */
package com.xiaomi.onetrack.context;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.api.TrackEvent;
import com.xiaomi.onetrack.net.NetworkUtils;
import com.xiaomi.onetrack.util.DeviceInfo;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.PrefsUtil;
import com.xiaomi.onetrack.util.Session;
import com.xiaomi.onetrack.util.ValueFormatter;
import com.xiaomi.onetrack.util.oaid.OaidProvider;

import org.json.JSONException;
import org.json.JSONObject;

import app.charge.decode.strings.decoder.ObfuscatedStringsHelper;
import app.charge.decode.XorCipher;

public class Event {
    private static final String TAG = null;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PENDING = 1;
    public static final int STATE_SENT = 2;
    private long timestamp;                  // 行为发生时间
    private String eventName;
    private String appId;
    private String category;                // 事件类别
    private int eventType;                // 事件类型
    private JSONObject properties;
    private long createTime;                 // 事件创建时间，精确到毫秒

    /**
     * Copies each builder field through the builder's static accessors, so later setter calls on
     * the builder do not change this Event. The properties JSONObject is copied by reference,
     * however, so edits to that object show up in both.
     */
    private Event(EventBuilder builder) {
        timestamp = EventBuilder.getTimestamp(builder);
        eventName = EventBuilder.getEventName(builder);
        appId = EventBuilder.getAppId(builder);
        category = EventBuilder.getCategory(builder);
        eventType = EventBuilder.getEventType(builder);
        properties = EventBuilder.getProperties(builder);
        createTime = EventBuilder.getCreateTime(builder);
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long time) {
        timestamp = time;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getEventName() {
        return eventName;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCategory() {
        return category;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public int getEventType() {
        return eventType;
    }

    public void setProperties(JSONObject properties) {
        this.properties = properties;
    }

    public JSONObject getProperties() {
        return properties;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    /**
     * 判断事件是否合格
     *
     * @return true 合格 false 不合格
     */
    public boolean isValid() {
        try {
            return properties != null && properties.has(XorCipher.decrypt(new byte[]{}, 198)) &&
                    properties.has(XorCipher.decrypt(new byte[]{}, 21)) && !TextUtils.isEmpty(eventName) && !TextUtils.isEmpty(appId);
        } catch (Exception e) {
            Logger2.error(ObfuscatedStringsHelper.decrypt2(new byte[]{}, 228),
                    XorCipher.decrypt(new byte[]{}, 182), e);
        }
        return false;
    }

    /**
     * Collects the fields for an Event through chained setters that each return this. The static
     * getters take the builder as an argument so the private Event constructor can read it. Each
     * build() call creates a new Event from the builder's current values, so one builder can
     * produce several events.
     */
    public static class EventBuilder {
        private long timestamp; // 发生时间
        private String eventName;
        private String appId;
        private String category;// 事件类别
        private int eventType;// 事件类型
        private JSONObject properties;// 事件信息
        private long createTime;// 事件创建时间，精确到毫秒

        public static long getTimestamp(EventBuilder builder) {
            return builder.timestamp;
        }

        public static String getEventName(EventBuilder builder) {
            return builder.eventName;
        }

        public static String getAppId(EventBuilder builder) {
            return builder.appId;
        }

        public static String getCategory(EventBuilder builder) {
            return builder.category;
        }

        public static int getEventType(EventBuilder builder) {
            return builder.eventType;
        }

        public static JSONObject getProperties(EventBuilder builder) {
            return builder.properties;
        }

        public static long getCreateTime(EventBuilder builder) {
            return builder.createTime;
        }

        public EventBuilder setTimestamp(long time) {
            this.timestamp = time;
            return this;
        }

        public EventBuilder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public EventBuilder setCategory(String category) {
            this.category = category;
            return this;
        }

        public EventBuilder setEventName(String eventName) {
            this.eventName = eventName;
            return this;
        }

        public EventBuilder setCreateTime(long createTime) {
            this.createTime = createTime;
            return this;
        }

        public EventBuilder setEventType(int eventType) {
            this.eventType = eventType;
            return this;
        }

        public EventBuilder setProperties(JSONObject properties) {
            this.properties = properties;
            return this;
        }

        public Event build() {
            return new Event(this);
        }
    }

    /**
     * Leaves every field at its default: null strings and properties, and zero times and type.
     * isValid therefore returns false until name, app id and properties are set. Subclasses such
     * as EventRequest start from here and fill the fields through the setters.
     */
    public Event() {

    }

    /**
     * 公参key
     */
    public static class EventKeys {
        public static String EVENT_NAME = XorCipher.decrypt(new byte[]{}, 197);
        public static String IMEI = XorCipher.decrypt(new byte[]{}, 91);
        public static String OAID = ObfuscatedStringsHelper.decrypt2(new byte[]{}, 106);
        public static String DEVICE_ID = ObfuscatedStringsHelper.decrypt2(new byte[]{}, 54);
        public static String GAID = ObfuscatedStringsHelper.decrypt2(new byte[]{}, 65);
        public static String VAID = ObfuscatedStringsHelper.decrypt2(new byte[]{}, 36);
        public static String APP_VERSION = XorCipher.decrypt(new byte[]{}, 92);
        public static String SDK_VERSION = ObfuscatedStringsHelper.decrypt2(new byte[]{}, 154);
        public static String DEVICE_MODEL = XorCipher.decrypt(new byte[]{}, 200);
        public static String PROCESS_TYPE = XorCipher.decrypt(new byte[]{}, 55);
        public static String MIUI_VERSION = XorCipher.decrypt(new byte[]{}, 10);
        public static String ROM_VERSION = XorCipher.decrypt(new byte[]{}, 99);
        public static String REGION_CODE = ObfuscatedStringsHelper.decrypt2(new byte[]{}, 172);
        public static String APP_ID = ObfuscatedStringsHelper.decrypt2(new byte[]{}, 218);
        public static String SDK_VERSION_CODE = ObfuscatedStringsHelper.decrypt2(new byte[]{}, 88);
        public static String PROCESS_INFO = XorCipher.decrypt(new byte[]{}, 119);
        public static String CHANNEL = XorCipher.decrypt(new byte[]{}, 97);
        public static String EVENT_TIME = XorCipher.decrypt(new byte[]{}, 153);
        public static String PROCESS_NAME = ObfuscatedStringsHelper.decrypt2(new byte[]{}, 35);
        public static String NETWORK_INFO = XorCipher.decrypt(new byte[]{}, 71);
        public static String DEVICE_STATE = XorCipher.decrypt(new byte[]{}, 16);
        public static String PLUGIN_ID = XorCipher.decrypt(new byte[]{}, 245);
        public static String SOURCE = XorCipher.decrypt(new byte[]{}, 143);
        public static String USER_ID = ObfuscatedStringsHelper.decrypt2(new byte[]{}, 178);
        public static String USER_TYPE = XorCipher.decrypt(new byte[]{}, 102);
        public static String SIM_INFO = XorCipher.decrypt(new byte[]{}, 70);
        public static String MODE = ObfuscatedStringsHelper.decrypt2(new byte[]{}, 149);
        public static String MODE_DETAIL = ObfuscatedStringsHelper.decrypt2(new byte[]{}, 166);
        public static String IS_DEBUG = XorCipher.decrypt(new byte[]{}, 101);
        public static String SESSION_ID = ObfuscatedStringsHelper.decrypt2(new byte[]{}, 170);
        public static String SUPPORT_FLAG = ObfuscatedStringsHelper.decrypt2(new byte[]{}, 202);
        public static String IS_AD_EVENT = ObfuscatedStringsHelper.decrypt2(new byte[]{}, 139);
        public static String IS_REAL_TIME = ObfuscatedStringsHelper.decrypt2(new byte[]{}, 80);
        public static String EXTRA_FLAG = XorCipher.decrypt(new byte[]{}, 120);
        public static String EXTRA_INFO = ObfuscatedStringsHelper.decrypt2(new byte[]{}, 17);
    }

    /**
     * Delegates with an empty plugin id, so addPluginId falls back to the plugin id from the
     * configuration.
     */
    public static JSONObject buildEvent(String eventName, Configuration configuration,
                                        OneTrack.IEventHook eventHook, Session session, boolean isRealTimeEvent, boolean isAdEvent) throws JSONException {
        return buildEvent(eventName, configuration, eventHook, "", session, isRealTimeEvent, isAdEvent);
    }


    /**
     * Builds the common parameters in a fixed order, and some fields are written only under
     * certain conditions. Every put can throw JSONException, which is passed to the caller instead
     * of being caught. The event time is taken from the clock when this method runs.
     */
    public static JSONObject buildEvent(String eventName, Configuration configuration, OneTrack.IEventHook eventHook,
                                        String pluginId, Session session, boolean isRealTimeEvent, boolean isAdEvent) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        Context context = AppContext.getContext();
        jsonObject.put(EventKeys.EVENT_NAME, eventName);
        // Real-time events carry only the fields written after this block, so identifiers, app
        // version, plugin id, user info and SIM info are left out.
        if (!isRealTimeEvent) {
            // When DeviceInfo.useSystemRegion() is true, the device's own region decides the
            // international case; otherwise the configuration's flag decides.
            boolean isInternational = DeviceInfo.useSystemRegion() ? DeviceInfo.isInternationalRegion() :
                    configuration.isInternational();
            // Outside the international case, IMEI and OAID are written as returned. With
            // Android's org.json, putting a null value removes the key rather than storing null.
            if (!isInternational) {
                String imei = DeviceUtil.getImei(context);
                jsonObject.put(EventKeys.IMEI, imei);
                String oaid = OaidProvider.getInstance().getOaid(context);
                jsonObject.put(EventKeys.OAID, oaid);
            } else {
                // In the international case, GAID is added only when a hook is present and marks
                // this event name as a recommend event, and only when the GAID is non-empty.
                // Otherwise no device identifier is written at all.
                if (eventHook != null && eventHook.isRecommendEvent(eventName)) {
                    String gaid = DeviceUtil.getGaid(context);
                    if (!TextUtils.isEmpty(gaid)) {
                        jsonObject.put(EventKeys.GAID, gaid);
                    }
                }
            }
            String appVersion = AppContext.getAppVersion();
            jsonObject.put(EventKeys.APP_VERSION, appVersion);

            addPluginId(jsonObject, configuration, pluginId);
            addUserInfo(jsonObject, context);

            String simInfo = DeviceInfo.getSimInfo();
            jsonObject.put(EventKeys.SIM_INFO, simInfo);
        }
        String sdkVersion = DeviceUtil.getSdkVersion();
        jsonObject.put(EventKeys.SDK_VERSION, sdkVersion);
        String model = DeviceUtil.getModel();
        jsonObject.put(EventKeys.DEVICE_MODEL, model);

        // The process type is a fixed string for this path; the TrackEvent path writes a different
        // constant.
        String processType = ObfuscatedStringsHelper.decrypt2(new byte[]{}, 204);
        jsonObject.put(EventKeys.PROCESS_TYPE, processType);

        String miuiVersion = DeviceInfo.getMiuiVersion();
        jsonObject.put(EventKeys.MIUI_VERSION, miuiVersion);
        String romVersion = DeviceInfo.getRomVersion();
        jsonObject.put(EventKeys.ROM_VERSION, romVersion);
        String regionCode = DeviceInfo.getRegionCode();
        jsonObject.put(EventKeys.REGION_CODE, regionCode);

        String sdkVersionCode = AppContext.getSdkVersionCode();
        jsonObject.put(EventKeys.SDK_VERSION_CODE, sdkVersionCode);
        // Stamped with the current time when the JSON is built, not with when the event happened;
        // compare the TrackEvent path, which uses the event's own time.
        jsonObject.put(EventKeys.EVENT_TIME, System.currentTimeMillis());
        jsonObject.put(EventKeys.PROCESS_NAME, DeviceInfo.getProcessName());
        jsonObject.put(EventKeys.NETWORK_INFO, NetworkUtils.getNetType(context).toString());
        String deviceState = DeviceInfo.getDeviceState();
        jsonObject.put(EventKeys.DEVICE_STATE, deviceState);
        String source = XorCipher.decrypt(new byte[]{}, 147);
        jsonObject.put(EventKeys.SOURCE, source);
        // Ad events report the configuration's separate ad app id under the same APP_ID key, and
        // IS_AD_EVENT records which of the two was used.
        if (isAdEvent) {
            String appId = configuration.getAdEventAppId();
            jsonObject.put(EventKeys.APP_ID, appId);
        } else {
            String appId = configuration.getAppId();
            jsonObject.put(EventKeys.APP_ID, appId);
        }
        jsonObject.put(EventKeys.IS_AD_EVENT, isAdEvent);

        String processInfo = AppContext.getProcessInfo();
        jsonObject.put(EventKeys.PROCESS_INFO, processInfo);
        String channel = configuration.getChannel();
        // An empty or null channel from the configuration is replaced by a fixed fallback, so
        // CHANNEL is always present.
        if (TextUtils.isEmpty(channel)) {
            channel = XorCipher.decrypt(new byte[]{}, 37);
        }
        jsonObject.put(EventKeys.CHANNEL, channel);

        // A configuration without a mode is reported as OneTrack.Mode.APP.
        OneTrack.Mode mode = configuration.getMode() != null ? configuration.getMode() : OneTrack.Mode.APP;
        String modeType = mode.getType();
        jsonObject.put(EventKeys.MODE, modeType);
        String modeDetail = ValueFormatter.format(PrefsUtil.getModeConfig());
        jsonObject.put(EventKeys.MODE_DETAIL, modeDetail);
        // The debug flag is written only when debug logging is on; otherwise the key is absent
        // rather than false.
        if (Logger2.debugEnabled) {
            jsonObject.put(EventKeys.IS_DEBUG, true);
        }

        // session is dereferenced here without a null check, so callers must pass one.
        String sessionId = session.getSessionId();
        jsonObject.put(EventKeys.SESSION_ID, sessionId);
        int supportFlag = DeviceUtil.getSupportFlag();
        jsonObject.put(EventKeys.SUPPORT_FLAG, supportFlag);
        // Always written, so the receiver can tell whether the reduced real-time field set is
        // expected.
        jsonObject.put(EventKeys.IS_REAL_TIME, isRealTimeEvent);
        return jsonObject;
    }

    /**
     * Same layout as the name-based variant, with these differences: user id and type, app id,
     * channel and event time come from the TrackEvent. The plugin id always comes from the
     * configuration. isAdEvent is only recorded and does not switch the app id. An extra info
     * field is added at the end.
     */
    public static JSONObject buildEvent(TrackEvent event, Configuration configuration, OneTrack.IEventHook eventHook,
                                        Session session, boolean isRealTimeEvent, boolean isAdEvent) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        Context context = AppContext.getContext();
        jsonObject.put(EventKeys.EVENT_NAME, event.getEventName());
        if (!isRealTimeEvent) {
            boolean isInternational = DeviceInfo.useSystemRegion() ? DeviceInfo.isInternationalRegion() : configuration.isInternational();
            if (!isInternational) {
                String imei = DeviceUtil.getImei(context);
                jsonObject.put(EventKeys.IMEI, imei);
                String oaid = OaidProvider.getInstance().getOaid(context);
                jsonObject.put(EventKeys.OAID, oaid);
            } else {
                if (eventHook != null && eventHook.isRecommendEvent(event.getEventName())) {
                    String gaid = DeviceUtil.getGaid(context);
                    if (!TextUtils.isEmpty(gaid)) {
                        jsonObject.put(EventKeys.GAID, gaid);
                    }
                }
            }
            String appVersion = AppContext.getAppVersion();
            jsonObject.put(EventKeys.APP_VERSION, appVersion);
            // Unlike addPluginId, there is no per-call override here; the configuration's plugin
            // id is always used.
            String pluginId = configuration.getPluginId();
            jsonObject.put(EventKeys.PLUGIN_ID, pluginId);
            // User fields are written only as a pair: if either the id or the type is empty,
            // neither key appears.
            if (!TextUtils.isEmpty(event.getUserId()) && !TextUtils.isEmpty(event.getUserType())) {
                jsonObject.put(EventKeys.USER_ID, event.getUserId());
                jsonObject.put(EventKeys.USER_TYPE, event.getUserType());
            }
            String simInfo = DeviceInfo.getSimInfo();
            jsonObject.put(EventKeys.SIM_INFO, simInfo);
        }
        jsonObject.put(EventKeys.IS_AD_EVENT, isAdEvent);
        String sdkVersion = DeviceUtil.getSdkVersion();
        jsonObject.put(EventKeys.SDK_VERSION, sdkVersion);
        String model = DeviceUtil.getModel();
        jsonObject.put(EventKeys.DEVICE_MODEL, model);
        String processType = XorCipher.decrypt(new byte[]{}, 122);
        jsonObject.put(EventKeys.PROCESS_TYPE, processType);
        String miuiVersion = DeviceInfo.getMiuiVersion();
        jsonObject.put(EventKeys.MIUI_VERSION, miuiVersion);
        String romVersion = DeviceInfo.getRomVersion();
        jsonObject.put(EventKeys.ROM_VERSION, romVersion);
        String regionCode = DeviceInfo.getRegionCode();
        jsonObject.put(EventKeys.REGION_CODE, regionCode);
        String sdkVersionCode = AppContext.getSdkVersionCode();
        jsonObject.put(EventKeys.SDK_VERSION_CODE, sdkVersionCode);
        // Uses the time stored on the TrackEvent, so a delayed upload still reports when the event
        // occurred.
        jsonObject.put(EventKeys.EVENT_TIME, event.getTime());
        String processName = DeviceInfo.getProcessName();
        jsonObject.put(EventKeys.PROCESS_NAME, processName);
        jsonObject.put(EventKeys.NETWORK_INFO, NetworkUtils.getNetType(context).toString());
        String deviceState = DeviceInfo.getDeviceState();
        jsonObject.put(EventKeys.DEVICE_STATE, deviceState);
        String source = XorCipher.decrypt(new byte[]{}, 140);
        jsonObject.put(EventKeys.SOURCE, source);
        // The app id comes from the event itself, so isAdEvent does not choose between the normal
        // and ad app ids on this path.
        String appId = event.getAppId();
        jsonObject.put(EventKeys.APP_ID, appId);
        String processInfo = AppContext.getProcessInfo();
        jsonObject.put(EventKeys.PROCESS_INFO, processInfo);
        // An empty channel on the event falls back to a fixed string, so CHANNEL is always
        // present.
        String channel = event.getChannel();
        if (TextUtils.isEmpty(channel)) {
            channel = XorCipher.decrypt(new byte[]{}, 80);
        }
        jsonObject.put(EventKeys.CHANNEL, channel);
        OneTrack.Mode mode = configuration.getMode() != null ? configuration.getMode() : OneTrack.Mode.APP;
        String modeType = mode.getType();
        jsonObject.put(EventKeys.MODE, modeType);
        String modeDetail = ValueFormatter.format(PrefsUtil.getModeConfig());
        jsonObject.put(EventKeys.MODE_DETAIL, modeDetail);
        if (Logger2.debugEnabled) {
            jsonObject.put(EventKeys.IS_DEBUG, true);
        }

        String sessionId = session.getSessionId();
        jsonObject.put(EventKeys.SESSION_ID, sessionId);
        int supportFlag = DeviceUtil.getSupportFlag();
        jsonObject.put(EventKeys.SUPPORT_FLAG, supportFlag);
        jsonObject.put(EventKeys.IS_REAL_TIME, isRealTimeEvent);
        // Only this path writes EXTRA_INFO; the name-based builder never sets it.
        String extraInfo = XorCipher.decrypt(new byte[]{}, 76);
        jsonObject.put(EventKeys.EXTRA_INFO, extraInfo);
        return jsonObject;
    }

    /**
     * Reads the stored user id and type from PrefsUtil and writes them only when both are
     * non-empty. With one missing, neither key is written.
     */
    private static void addUserInfo(JSONObject jsonObject, Context context) throws JSONException {
        String userId = PrefsUtil.getUserId();
        String userType = PrefsUtil.getUserType();
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(userType)) {
            jsonObject.put(EventKeys.USER_ID, userId);
            jsonObject.put(EventKeys.USER_TYPE, userType);
        }
    }

    /**
     * An explicit plugin id wins; an empty or null one falls back to the configuration's value.
     * For example, the four-argument overload passes "", so the configuration's plugin id is
     * written.
     */
    private static void addPluginId(JSONObject jsonObject, Configuration configuration, String pluginId) throws JSONException {
        if (!TextUtils.isEmpty(pluginId)) {
            jsonObject.put(EventKeys.PLUGIN_ID, pluginId);
        } else {
            String conf_pluginId = configuration.getPluginId();
            jsonObject.put(EventKeys.PLUGIN_ID, conf_pluginId);
        }
    }
}
