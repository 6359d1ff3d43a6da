package com.selmevik;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import sdk.core.ad.service.AdActivityProvider;
import app.common.system.android.storage.LogUtils;
import sdk.util.text.common.crypto.StringDecoder;
import app.charge.decode.XorCipher;

public class MiSdkManager$3 implements OnPayProcessListener {
    public final MiSdkManager this$0;
    public final Activity val$activity;
    public final MiBuyInfo val$buyInfo;
    public final boolean val$isRetryLogin;
    public final AdActivityProvider val$order;

    public MiSdkManager$3(MiSdkManager this$0, AdActivityProvider order, boolean isRetryLogin, Activity activity, MiBuyInfo buyInfo) {
        this.this$0 = this$0;
        this.val$order = order;
        this.val$isRetryLogin = isRetryLogin;
        this.val$activity = activity;
        this.val$buyInfo = buyInfo;
    }

    @Override
    public void finishPayProcess(int code) {
        LogUtils.debug(StringDecoder.decrypt2(new byte[0], 70), XorCipher.decrypt(new byte[0], 33) + code);
        switch (code) {
            case -102:
                if (this.val$isRetryLogin) {
                    MiSdkManager.triggerLogin(this.this$0, this.val$activity, new MiSdkManager$3$1(this));
                    return;
                }
                return;
            case -18004:
            case -12:
                this.val$order.setMessage(XorCipher.decrypt(new byte[0], 28));
                this.val$order.setStatus(2);
                this.this$0.saveOrder(this.val$order);
                return;
            case 0:
                this.val$order.setMessage(XorCipher.decrypt(new byte[0], 213));
                this.val$order.setStatus(0);
                this.this$0.saveOrder(this.val$order);
                MiSdkManager.triggerReportOrder(this.this$0, this.val$order.getOrderId(), XorCipher.decrypt(new byte[0], 4), true);
                return;
            default:
                this.val$order.setMessage(StringDecoder.decrypt2(new byte[0], 94));
                this.val$order.setStatus(1);
                this.this$0.saveOrder(this.val$order);
                return;
        }
    }
}
