package com.xiaomi.hy.dj.fragment;

/** Any other status of the payment SDK: the payment failed. */
public class HyAlipayFragment$1$3 implements Runnable {
    public final HyAlipayFragment$1 this$1;

    public HyAlipayFragment$1$3(HyAlipayFragment$1 this$1) {
        this.this$1 = this$1;
    }

    @Override
    public void run() {
        this.this$1.fragment.callbackErrorcode(BaseFragment.FAILED);
    }
}
