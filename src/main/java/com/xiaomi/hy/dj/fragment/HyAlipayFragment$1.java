package com.xiaomi.hy.dj.fragment;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.hy.dj.model.PayResult;

import app.charge.charge.decode.decode.StringDecoder;
import app.charge.decode.XorCipher;

public class HyAlipayFragment$1 implements Runnable {
    public final HyAlipayFragment fragment;
    public final String payInfo;
    public final String payType;

    public HyAlipayFragment$1(HyAlipayFragment fragment, String payInfo, String payType) {
        this.fragment = fragment;
        this.payInfo = payInfo;
        this.payType = payType;
    }

    @Override
    public void run() {
        try {
            // The pay task class is loaded by reflection
            Class paytask = Class.forName(XorCipher.decrypt(new byte[]{}, 45));
            Object paytaskObj = paytask.getConstructor(new Class[]{Activity.class}).newInstance(this.fragment.getActivity());
            final String resultStatus;
            String pay = (String) paytask.getMethod(XorCipher.decrypt(new byte[]{}, 162), new Class[]{String.class, Boolean.TYPE}).invoke(paytaskObj, new Object[]{this.payInfo, Boolean.valueOf(true)});
            PayResult alipayResult = new PayResult(pay);
            resultStatus = alipayResult.getResultStatus();
            Logger.d(Logger.DEF_TAG, StringDecoder.decrypt2(new byte[]{}, 39) + alipayResult.toString());
            if (resultStatus.equals(XorCipher.decrypt(new byte[]{}, 254))) {
                this.fragment.getActivity().runOnUiThread(new HyAlipayFragment$1$1(this));
            } else if (resultStatus.equals(XorCipher.decrypt(new byte[]{}, 3))) {
                this.fragment.getActivity().runOnUiThread(new HyAlipayFragment$1$2(this));
            } else {
                this.fragment.getActivity().runOnUiThread(new HyAlipayFragment$1$3(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(StringDecoder.decrypt2(new byte[]{}, 109), XorCipher.decrypt(new byte[]{}, 104));
        }
    }
}
