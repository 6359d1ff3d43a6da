package com.selmevik;

import android.app.Activity;

import com.evtelin.EventTracker;
import com.xiaomi.gamecenter.sdk.GameCenterService;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import app.common.system.android.storage.MmkvStore;
import sdk.core.ad.service.AdActivityProvider;

/**
 * Payments through the game-centre service: starts a payment for an order (its result comes to
 * MiSdkManager$3), logs in again when the service asks for it, keeps each order's outcome in the app's
 * store under {@link #ORDER_KEY} + the order id, and reports paid orders to analytics.
 */
public class MiSdkManager {
    public static final String ORDER_KEY = "order_";

    public interface ResultCallback {
        void onSuccess(String data);

        void onFailure(int error, String message);
    }

    private void purchase(Activity activity, AdActivityProvider order, MiBuyInfo buyInfo, boolean isRetryLogin) {
        GameCenterService.getInstance().pay(activity, buyInfo, new MiSdkManager$3(this, order, isRetryLogin, activity, buyInfo));
    }

    private void login(Activity activity, ResultCallback callback) {
        GameCenterService.getInstance().login(activity, (code, accountId) -> {
            if (code == 0) {
                callback.onSuccess(accountId);
            } else {
                callback.onFailure(code, accountId);
            }
        });
    }

    private void reportOrder(String orderId, String event, boolean paid) {
        Map<String, Object> params = new HashMap<>();
        params.put("order_id", orderId);
        params.put("paid", paid);
        EventTracker.trackEvent(event, params);
    }

    public void saveOrder(AdActivityProvider order) {
        try {
            JSONObject record = new JSONObject().put("order_id", order.getOrderId())
                    .put("status", order.getStatus()).put("message", order.getMessage());
            MmkvStore.putString(ORDER_KEY + order.getOrderId(), record.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void triggerPurchase(MiSdkManager manager, Activity activity, AdActivityProvider order, MiBuyInfo buyInfo, boolean isRetryLogin) {
        manager.purchase(activity, order, buyInfo, isRetryLogin);
    }

    public static void triggerLogin(MiSdkManager manager, Activity activity, ResultCallback callback) {
        manager.login(activity, callback);
    }

    public static void triggerReportOrder(MiSdkManager manager, String orderId, String event, boolean paid) {
        manager.reportOrder(orderId, event, paid);
    }
}
