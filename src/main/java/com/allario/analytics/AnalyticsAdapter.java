/*
 * Adapts the AnalyticsBase callbacks to the static MobclickAgent and UMGameAgent APIs, so the app
 * reports events, lifecycle, page views, sign-ins and game economy data through one object.
 * applicationOnCreate pre-initializes UMConfigure with a key read from app metadata and a device
 * id. init starts AnalyticsTracker once and sets the inited flag that the resume, pause and
 * destroy hooks check before forwarding. Every event overload funnels into the map-based event
 * method, which merges base parameters, may turn one parameter into an integer, and sends the
 * result.
 */
package com.allario.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tentpn.DeviceInfo;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

import java.util.HashMap;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import app.charge.internal.support.decode.StringDecoder;
import app.charge.decode.XorCipher;
import app.analytics.events.AnalyticsTracker;
import app.common.system.android.storage.DeviceUtils;
import app.common.system.android.storage.LogUtils;
import app.core.util.AnalyticsBase;

public class AnalyticsAdapter extends AnalyticsBase {

    /**
     * Set by init; until then onResume, onPause and onDestroy return without calling
     * MobclickAgent.
     */
    private boolean inited = false;
    public static final String TAG = null;

    @Override
    public boolean init(Context application) {
        // AnalyticsTracker.init runs only on the first call; later calls just return true.
        if (!inited) {
            AnalyticsTracker.init(application);
        }
        inited = true;

        return true;
    }

    @Override
    public void applicationAttachBaseContext(Application baseContext){

    }


    @Override
    public void applicationOnCreate(Application application) {

        // Pre-initializes with the application key read through DeviceUtils.getMetaDataValue and
        // the id from DeviceInfo.getDeviceId2(); nothing here touches the inited flag.
        String appKey = DeviceUtils.getMetaDataValue(application,
                XorCipher.decrypt(new byte[]{}, 5));
        UMConfigure.preInit(application, appKey, DeviceInfo.getDeviceId2());
    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void setOpenGLContext(GL10 gl) {
    }

    @Override
    public void setDebugMode(boolean on) {
    }

    @Override
    public void onResume(Activity activity) {
        if (!inited) return;
        MobclickAgent.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        if (!inited) return;
        MobclickAgent.onPause(activity);

    }

    @Override
    public void onDestroy(Activity activity) {
        if (!inited) return;
        // Once initialized, every activity destroy reports a process kill to MobclickAgent, not
        // only the end of that activity.
        MobclickAgent.onKillProcess(activity);
    }

    @Override
    public void onPageStart(String pageName) {
        // Page tracking is forwarded even before init, because these two methods do not check
        // inited.
        MobclickAgent.onPageStart(pageName);
    }

    @Override
    public void onPageEnd(String pageName) {
        MobclickAgent.onPageEnd(pageName);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }


    @Override
    public void event(Context context, String eventKey) {
        // The cast picks the HashMap overload over the String one, which a bare null would make
        // ambiguous.
        event(context, eventKey, (HashMap<String, String>) null);
    }


    @Override
    public void event(Context context, String eventKey, String value) {
        // Stores the value under the event key itself, e.g. event(ctx, "level", "3") starts from
        // the parameter map {level=3}.
        HashMap<String, String> map = new HashMap<>();
        map.put(eventKey, value);

        event(context, eventKey, map);
    }

    @Override
    public void event(Context context, String eventId, HashMap<String, String> params) {
        // 自动添加基础数据
        HashMap baseParams = AnalyticsTracker.buildBaseParams(params);

        // Logs the event id and the merged parameters through LogUtils.warn before anything is
        // sent.
        LogUtils.warn(XorCipher.decrypt(new byte[]{}, 108),
                StringDecoder.decrypt2(new byte[]{}, 95) + eventId
                        + XorCipher.decrypt(new byte[]{}, 144) + baseParams);

        // For one specific event id, when the merged map holds a given key, the value read under a
        // decoded key is parsed with Integer.parseInt and stored as an Integer under another
        // decoded key. A null or non-numeric value makes parseInt throw after the remove, so the
        // stack trace is printed and no put happens.
        if (TextUtils.equals(eventId, StringDecoder.decrypt2(new byte[]{}, 145))) {
            if (baseParams.containsKey(StringDecoder.decrypt2(new byte[]{}, 182))) {
                try {


                    String value = (String) baseParams.get(StringDecoder.decrypt2(new byte[]{}, 204));
                    baseParams.remove(StringDecoder.decrypt2(new byte[]{}, 231));
                    baseParams.put(StringDecoder.decrypt2(new byte[]{}, 127), Integer.parseInt(value));
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        }

        // An empty merged map is sent as null rather than as an empty map.
        if (0 == baseParams.size()) {

            MobclickAgent.onEventObject(context, eventId, null);
        } else {

            MobclickAgent.onEventObject(context, eventId, baseParams);
        }
    }

    @Override
    public void eventValue(Context context, String name, HashMap<String, String> params, int value) {
        // Passes params and the numeric value straight through, without the base parameters that
        // event adds.
        MobclickAgent.onEventValue(context, name, params, value);
    }

    @Override
    public void profileSignIn(String uid) {
        MobclickAgent.onProfileSignIn(uid);
    }

    @Override
    public void profileSignIn(String provider, String uid) {
        MobclickAgent.onProfileSignIn(provider, uid);
    }

    @Override
    public void profileSignOff() {
        MobclickAgent.onProfileSignOff();
    }

    @Override
    public void setFirstLaunchEvent(Context context, List<String> eventList) {
        MobclickAgent.setFirstLaunchEvent(context, eventList);
    }

    @Override
    public void setPlayerLevel(int playerLevel) {
        UMGameAgent.setPlayerLevel(playerLevel);
    }

    @Override
    public void startLevel(String levelID) {
        UMGameAgent.startLevel(levelID);
    }

    @Override
    public void finishLevel(String levelID, String param) {
        UMGameAgent.finishLevel(levelID);
    }

    @Override
    public void failLevel(String levelID, String param) {
        UMGameAgent.failLevel(levelID);
    }

    @Override
    public void pay(double cash, double rmb, int coin) {
        // The coin argument goes through convertPayType and is sent as the payment source.
        UMGameAgent.pay(cash, rmb, convertPayType(coin));
    }

    @Override
    public void pay(double currency, String variant, int quantity, double price, int pluginId) {
        // pluginId is mapped by convertPayType into the source argument.
        UMGameAgent.pay(currency, variant, quantity, price, convertPayType(pluginId));
    }

    @Override
    public void buy(String item, int amount, double price) {
        UMGameAgent.buy(item, amount, price);
    }

    @Override
    public void use(String item, int amount, double price) {
        UMGameAgent.use(item, amount, price);
    }

    @Override
    public void bonus(double coin, int source) {
        UMGameAgent.bonus(coin, source);
    }

    @Override
    public void bonus(String item, int amount, double price, int source) {
        UMGameAgent.bonus(item, amount, price, source);
    }

    /**
     * Maps a pay type into the 1..99 source range, falling back to 1.
     */
    private static int convertPayType(int payType) {
        // Maps 1..29 to 21..49 and 100..149 to 50..99, and every other input to 1. For example, 5
        // gives 25, 120 gives 120 + 50 - 100 = 70, and 0 or 35 gives 1.
        int result = 1;
        if (payType >= 1 && payType <= 29) {
            result = payType + 20;
        } else if (payType >= 100 && payType < 100 + 50) {
            result = payType + 50;
            result -= 100;
        }

        result = result > 0 && result < 100 ? result : 1;
        return result;
    }

    public static String[] getTestDeviceInfo(Context context){
        // Slot 0 holds the general device id and slot 1 the MAC from DeviceConfig. Both stay null
        // when context is null, and an exception leaves the failing slot and any later one null.
        String[] deviceInfo = new String[2];
        if(context != null){
            try {
                deviceInfo[0] =DeviceConfig.getDeviceIdForGeneral(context);
                deviceInfo[1] =DeviceConfig.getMac(context);
            }catch (Exception e){

            }

        }
        return deviceInfo;
    }
}
