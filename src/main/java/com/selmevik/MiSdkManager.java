/*
 * Runs a game-centre payment for one order and records how it ended. purchase gives the service a
 * PayResultListener that holds the manager, order, activity and buy info. When the result code
 * asks for a login and a retry is allowed, the listener logs in, and RetryPurchaseCallback then
 * pays once more with retries turned off, so there is at most one extra attempt. Every other
 * outcome sets the order's message and status and saves it through saveOrder. A successful payment
 * is also reported to the event tracker.
 */
package com.selmevik;

import android.app.Activity;

import com.evtelin.EventTracker;
import com.xiaomi.gamecenter.sdk.GameCenterService;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import app.common.system.android.storage.MmkvStore;
import sdk.core.ad.service.AdActivityProvider;
import app.common.system.android.storage.LogUtils;
import sdk.util.text.common.crypto.StringDecoder;
import app.charge.decode.XorCipher;

/**
 * Payments through the game-centre service: starts a payment for an order (its result comes to
 * {@link PayResultListener}), logs in again when the service asks for it, keeps each order's outcome in the app's
 * store under {@link #ORDER_KEY} + the order id, and reports paid orders to analytics.
 */
public class MiSdkManager {
    /**
     * The full store key is this prefix plus the order id, so a later result for the same order
     * overwrites the earlier record.
     */
    public static final String ORDER_KEY = "order_";

    /**
     * Outcome of a login: onSuccess gets the account id, and onFailure gets the service's nonzero
     * code and the value the service returned with it.
     */
    public interface ResultCallback {
        void onSuccess(String data);

        void onFailure(int error, String message);
    }

    private void purchase(Activity activity, AdActivityProvider order, MiBuyInfo buyInfo, boolean isRetryLogin) {
        GameCenterService.getInstance().pay(activity, buyInfo, new PayResultListener(this, order, isRetryLogin, activity, buyInfo));
    }

    private void login(Activity activity, ResultCallback callback) {
        // Only code 0 counts as success; any other code goes to onFailure along with whatever
        // second value the service passed.
        GameCenterService.getInstance().login(activity, (code, accountId) -> {
            if (code == 0) {
                callback.onSuccess(accountId);
            } else {
                callback.onFailure(code, accountId);
            }
        });
    }

    private void reportOrder(String orderId, String event, boolean paid) {
        // The analytics event carries only the order id and the paid flag, under the event name
        // the caller gives.
        Map<String, Object> params = new HashMap<>();
        params.put("order_id", orderId);
        params.put("paid", paid);
        EventTracker.trackEvent(event, params);
    }

    public void saveOrder(AdActivityProvider order) {
        // The record is JSON with order_id, status and message. A JSONException is only printed,
        // and in that case nothing is written to the store.
        try {
            JSONObject record = new JSONObject().put("order_id", order.getOrderId())
                    .put("status", order.getStatus()).put("message", order.getMessage());
            MmkvStore.putString(ORDER_KEY + order.getOrderId(), record.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * These static entry points let the nested listener and callback reach the private methods.
     */
    public static void triggerPurchase(MiSdkManager manager, Activity activity, AdActivityProvider order, MiBuyInfo buyInfo, boolean isRetryLogin) {
        manager.purchase(activity, order, buyInfo, isRetryLogin);
    }

    public static void triggerLogin(MiSdkManager manager, Activity activity, ResultCallback callback) {
        manager.login(activity, callback);
    }

    public static void triggerReportOrder(MiSdkManager manager, String orderId, String event, boolean paid) {
        manager.reportOrder(orderId, event, paid);
    }

    public static class PayResultListener implements OnPayProcessListener {
        public final MiSdkManager manager;
        public final Activity activity;
        public final MiBuyInfo buyInfo;
        public final boolean isRetryLogin;
        public final AdActivityProvider order;

        public PayResultListener(MiSdkManager manager, AdActivityProvider order, boolean isRetryLogin, Activity activity, MiBuyInfo buyInfo) {
            this.manager = manager;
            this.order = order;
            this.isRetryLogin = isRetryLogin;
            this.activity = activity;
            this.buyInfo = buyInfo;
        }

        @Override
        public void finishPayProcess(int code) {
            LogUtils.debug(StringDecoder.decrypt2(new byte[0], 70), XorCipher.decrypt(new byte[0], 33) + code);
            // Status written for each outcome: 0 for code 0, 2 for -18004 and -12, and 1 for any
            // other code. Code -102 writes nothing at all.
            switch (code) {
                case -102:
                    // When isRetryLogin is false, a -102 result is dropped: the order is neither
                    // saved nor retried.
                    if (this.isRetryLogin) {
                        MiSdkManager.triggerLogin(this.manager, this.activity, new RetryPurchaseCallback(this));
                        return;
                    }
                    return;
                case -18004:
                case -12:
                    this.order.setMessage(XorCipher.decrypt(new byte[0], 28));
                    this.order.setStatus(2);
                    this.manager.saveOrder(this.order);
                    return;
                case 0:
                    this.order.setMessage(XorCipher.decrypt(new byte[0], 213));
                    this.order.setStatus(0);
                    this.manager.saveOrder(this.order);
                    // Only the success path reports to analytics, always with paid set to true.
                    MiSdkManager.triggerReportOrder(this.manager, this.order.getOrderId(), XorCipher.decrypt(new byte[0], 4), true);
                    return;
                default:
                    this.order.setMessage(StringDecoder.decrypt2(new byte[0], 94));
                    this.order.setStatus(1);
                    this.manager.saveOrder(this.order);
                    return;
            }
        }
    }

    /**
     * Continues a payment after the login that a -102 result started, reusing the order, activity
     * and buy info the listener kept.
     */
    public static class RetryPurchaseCallback implements ResultCallback {
        public final PayResultListener listener;

        public RetryPurchaseCallback(PayResultListener listener) {
            this.listener = listener;
        }

        @Override
        public void onSuccess(String data) {
            // Passing false for isRetryLogin means a second -102 ends the chain instead of looping
            // between login and pay.
            MiSdkManager.triggerPurchase(this.listener.manager, this.listener.activity, this.listener.order, this.listener.buyInfo, false);
        }

        @Override
        public void onFailure(int error, String message) {
            // A failed login marks the order with status 1, the same status an unrecognised
            // payment code gets.
            this.listener.order.setMessage(StringDecoder.decrypt2(new byte[0], 59));
            this.listener.order.setStatus(1);
            this.listener.manager.saveOrder(this.listener.order);
        }
    }
}
