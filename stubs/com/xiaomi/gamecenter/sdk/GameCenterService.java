// Stand-in for the game-centre SDK's payment and login service, which no registry serves. Login signs in
// one local guest account; a payment before login answers -102 (not logged in), after login it answers
// unpaid (-1): no money can move here. Only a test's own call (answerNextPayment) sets another answer,
// such as paid (0) or cancelled (-12), for the next payment.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.util.Log;

import java.util.UUID;

import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

public class GameCenterService {
    public static final String TAG = "GameCenterService";
    public static final int NOT_LOGGED_IN = -102;
    public static final int UNPAID = -1;
    private static final GameCenterService INSTANCE = new GameCenterService();

    private String accountId;
    private Integer nextAnswer;

    public static GameCenterService getInstance() {
        return INSTANCE;
    }

    public synchronized void login(Activity activity, OnLoginProcessListener listener) {
        if (accountId == null) {
            accountId = UUID.randomUUID().toString();
        }
        Log.i(TAG, "login " + accountId);
        listener.finishLoginProcess(0, accountId);
    }

    public void pay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
        int code;
        synchronized (this) {
            code = accountId == null ? NOT_LOGGED_IN : nextAnswer != null ? nextAnswer : UNPAID;
            if (accountId != null) {
                nextAnswer = null;
            }
        }
        Log.i(TAG, "pay " + buyInfo.getCpOrderId() + " " + code);
        listener.finishPayProcess(code);
    }

    /** For tests only: the answer to the next payment made while logged in. */
    public synchronized void answerNextPayment(int code) {
        nextAnswer = code;
    }
}
