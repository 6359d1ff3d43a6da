package com.xiaomi.hy.dj.fragment;

/** The payment SDK's second status: the payer cancelled. */
public class HyAlipayFragment$1$2 implements Runnable {
    public final HyAlipayFragment$1 this$1;

    public HyAlipayFragment$1$2(HyAlipayFragment$1 this$1) {
        this.this$1 = this$1;
    }

    @Override
    public void run() {
        this.this$1.fragment.callbackErrorcode(BaseFragment.CANCELLED);
    }
}
