/*
 * Forwards app events to the Umeng analytics SDK, and payment figures to Umeng's game agent.
 * onCustomEvent copies the event's parameters into a new map, turning some values into integers,
 * and adds device identifiers. It then passes that map through AnalyticsTracker.buildCommonParams
 * and sends one or two Umeng events, depending on whether the event has a mapped name. isEnabled
 * initialises AnalyticsTracker and always returns true. The preparation, setup and activity
 * lifecycle hooks do nothing.
 */
package com.talmetec;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tentpn.DeviceInfo;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import java.util.HashMap;

import app.core.lang.text.decode.StringDecoder;
import app.charge.decode.XorCipher;
import app.analytics.events.AnalyticsTracker;
import app.common.system.android.storage.LogUtils;
import app.ads.display.ModuleBase;

public class AnalyticsBridge extends ModuleBase {

    private final static String mode = null;

    @Override
    public void onPrepare(Context context, String analyticsKey) {
    }

    ;

    @Override
    public void onCustomEvent(Context context, String event, HashMap<String, String> params) {
        LogUtils.warn(XorCipher.decrypt(new byte[]{}, 187), XorCipher.decrypt(new byte[]{}, 215) + event);

        // Raw map so it can hold both Integer and String values.
        HashMap extra = new HashMap();
        if (params == null) params = new HashMap<>(); // AnalyticsHub sends events without parameters as null

        // Stays empty unless one of the six comparisons below matches; an empty name sends the
        // event under its own name in the final branch.
        String eventName = "";

        // 对有些事件的特殊处理
        if (event.equals(StringDecoder.decrypt(new byte[]{}, 38)))
            eventName = XorCipher.decrypt(new byte[]{}, 191);
        else if (event.equals(StringDecoder.decrypt(new byte[]{}, 115)))
            eventName = StringDecoder.decrypt(new byte[]{}, 88);
        else if (event.equals(XorCipher.decrypt(new byte[]{}, 62)))
            eventName = XorCipher.decrypt(new byte[]{}, 98);
        else if (event.equals(XorCipher.decrypt(new byte[]{}, 13)))
            eventName = XorCipher.decrypt(new byte[]{}, 196);
        else if (event.equals(XorCipher.decrypt(new byte[]{}, 194)))
            eventName = StringDecoder.decrypt(new byte[]{}, 200);
        else if (event.equals(StringDecoder.decrypt(new byte[]{}, 57)))
            eventName = StringDecoder.decrypt(new byte[]{}, 76);

        // One key is left out of the copy entirely.
        for (String key : params.keySet()) {
            if (XorCipher.decrypt(new byte[]{}, 70).equals(key))
                continue;

            String name = params.get(key);

            // For keys containing this substring, a non-empty value that parses as an int is
            // stored as an Integer, e.g. "42" becomes 42. Empty values and text such as "4.2" fall
            // through and are stored as strings.
            if (key.contains(StringDecoder.decrypt(new byte[]{}, 181))) {
                if (TextUtils.isEmpty(name) == false) {
                    try {
                        extra.put(key, Integer.valueOf(name));
                        continue;
                    } catch (Exception ex) {
                        // not a number: stored as text below
                    }
                }
            }

            extra.put(key, name);
        }

        // Device fields are put after the copy, so they replace any parameter with the same key.
        extra.put(XorCipher.decrypt(new byte[]{}, 50), DeviceInfo.getUniqueId());
        extra.put(StringDecoder.decrypt(new byte[]{}, 125), DeviceInfo.getSystemInfo());
        extra.put(StringDecoder.decrypt(new byte[]{}, 181), DeviceInfo.getHashedFallbackId());
        // The device id and saved id are added only when non-empty, so the map never carries empty
        // values for them.
        if (TextUtils.isEmpty(DeviceInfo.getDeviceId()) == false)
            extra.put(XorCipher.decrypt(new byte[]{}, 187), DeviceInfo.getDeviceId());
        if (TextUtils.isEmpty(DeviceInfo.getSavedId()) == false)
            extra.put(XorCipher.decrypt(new byte[]{}, 146), DeviceInfo.getSavedId());

        LogUtils.warn(StringDecoder.decrypt(new byte[]{}, 144), StringDecoder.decrypt(new byte[]{}, 9) + event + XorCipher.decrypt(new byte[]{}, 51) + eventName + XorCipher.decrypt(new byte[]{}, 64) + extra.toString());

        HashMap mapParams = AnalyticsTracker.buildCommonParams(extra);

        // For three particular source events, an extra event is sent first, named from a parameter
        // value plus the mapped name. Every mapped event then gets a second event, named from
        // another parameter, a segment and the mapped name.
        if (eventName.length() > 0) {
            if (event.equals(XorCipher.decrypt(new byte[]{}, 25)) || event.equals(XorCipher.decrypt(new byte[]{}, 37)) || event.equals(StringDecoder.decrypt(new byte[]{}, 137))) {
                MobclickAgent.onEventObject(context, StringDecoder.decrypt(new byte[]{}, 202) + params.get(XorCipher.decrypt(new byte[]{}, 54)) + XorCipher.decrypt(new byte[]{}, 229) + eventName, mapParams);
            }

            String paramValue = params.get(XorCipher.decrypt(new byte[]{}, 111));
            // If the mapped name contains this substring, the segment is a fixed string; otherwise
            // it is a parameter value. A missing value is null and is concatenated as the text
            // "null".
            String segment = eventName.contains(XorCipher.decrypt(new byte[]{}, 41)) ? StringDecoder.decrypt(new byte[]{}, 112) : paramValue;

            MobclickAgent.onEventObject(context, StringDecoder.decrypt(new byte[]{}, 229) + params.get(StringDecoder.decrypt(new byte[]{}, 94)) + StringDecoder.decrypt(new byte[]{}, 220) + segment + StringDecoder.decrypt(new byte[]{}, 231) + eventName, mapParams);
        } else
            MobclickAgent.onEventObject(context, event, mapParams);
    }

    @Override
    public boolean isEnabled(Context context) {
        LogUtils.warn(StringDecoder.decrypt(new byte[]{}, 141), StringDecoder.decrypt(new byte[]{}, 13));

        // Runs on every call, so each isEnabled check initialises the tracker again.
        AnalyticsTracker.init(context);

        return true;
    }

    ;

    @Override
    public void onSetup(Context context, String sku, String order) {
    }

    ;

    @Override
    public void onActivityCreate(Activity activity) {
    }

    ;

    @Override
    public void onActivityStart(Activity activity) {
    }

    ;

    @Override
    public void onActivityResume(Activity activity) {
    }

    ;

    @Override
    public void onActivityPause(Activity activity) {
    }

    ;

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    ;

    @Override
    public void onLocation(double money, String item, int number, double price, int source) {
        // Arguments go unchanged to the five-argument UMGameAgent.pay.
        UMGameAgent.pay(money, item, number, price, source);
    }

    ;

    @Override
    public void onGeoUpdate(double money, double coin, int source) {
        // Arguments go unchanged to the three-argument UMGameAgent.pay.
        UMGameAgent.pay(money, coin, source);
    }

    ;

}
