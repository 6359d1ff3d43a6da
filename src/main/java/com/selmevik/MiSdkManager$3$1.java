package com.selmevik;

import sdk.util.text.common.crypto.StringDecoder;

public class MiSdkManager$3$1 implements MiSdkManager.ResultCallback {
    public final MiSdkManager$3 parent;

    public MiSdkManager$3$1(MiSdkManager$3 parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(String data) {
        MiSdkManager.triggerPurchase(this.parent.this$0, this.parent.val$activity, this.parent.val$order, this.parent.val$buyInfo, false);
    }

    @Override
    public void onFailure(int error, String message) {
        this.parent.val$order.setMessage(StringDecoder.decrypt2(new byte[0], 59));
        this.parent.val$order.setStatus(1);
        this.parent.this$0.saveOrder(this.parent.val$order);
    }
}
