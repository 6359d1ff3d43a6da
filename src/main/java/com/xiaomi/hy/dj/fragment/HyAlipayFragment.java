package com.xiaomi.hy.dj.fragment;

import android.os.Bundle;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.utils.ReporterUtils;

import app.charge.charge.decode.decode.StringDecoder;
import app.charge.decode.XorCipher;

public class HyAlipayFragment extends BaseFragment {

	public static final String TAG = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onPay(String providerName, String orderInfo, String privateKey){		
	    Logger.e(Logger.DEF_TAG,StringDecoder.decrypt2(new byte[]{}, 122));
		// The Alipay call runs off the UI thread
		new Thread(new HyAlipayFragment$1(this, orderInfo, providerName)).start();
	}

	@Override
	public void onQuery(String state){
		Logger.d(Logger.DEF_TAG,StringDecoder.decrypt2(new byte[]{}, 245)+state);
		
		if(state.equals(XorCipher.decrypt(new byte[]{}, 112))){
			Logger.d(Logger.DEF_TAG,StringDecoder.decrypt2(new byte[]{}, 5));
            ReporterUtils.getInstance().report(169);
            callbackErrorcode(169);
        }
	}
}
