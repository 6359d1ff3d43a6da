/*
 * Checks the status MiSdkManager saves for an order after a purchase. Before each call,
 * GameCenterService is primed with answerNextPayment so that the next payment gets that code.
 * pay() builds a fresh activity, triggers the purchase and reads back the JSON saved in MmkvStore
 * under ORDER_KEY plus the order id.
 */
package com.selmevik;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.GameCenterService;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.common.system.android.storage.MmkvStore;
import sdk.core.ad.service.AdActivityProvider;

@RunWith(RobolectricTestRunner.class)
public class MiSdkManagerTest {

    /** Pays for a new order (logging in when the service asks) and returns the status saved for it. */
    private static int pay(String orderId) throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        MiBuyInfo buyInfo = new MiBuyInfo();
        buyInfo.setCpOrderId(orderId);
        MiSdkManager.triggerPurchase(new MiSdkManager(), activity, new AdActivityProvider(orderId), buyInfo, true);
        // A missing entry falls back to "{}", which has no status, so getInt throws JSONException
        // instead of yielding a default.
        return new JSONObject(MmkvStore.getString(MiSdkManager.ORDER_KEY + orderId, "{}")).getInt("status");
    }

    @Test
    public void anUnpaidAnswerFailsTheOrderACancelCancelsItAndAPaidAnswerPaysIt() throws Exception {
        // Each order uses its own id so saved entries never collide. With no answer queued the
        // status is 1, codes -12 and -18004 both end as 2, and 0 ends as 0.
        assertEquals(1, pay("unpaid"));
        GameCenterService.getInstance().answerNextPayment(-12);
        assertEquals(2, pay("cancelled"));
        GameCenterService.getInstance().answerNextPayment(-18004);
        assertEquals(2, pay("cancelled too"));
        GameCenterService.getInstance().answerNextPayment(0);
        assertEquals(0, pay("paid"));
    }
}
