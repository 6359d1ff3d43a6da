/*
 * Starts a payment and reports its outcome back through the fragment's callbacks. onPay hands the
 * order string and provider name to an AlipayCall, which runs on its own thread. That thread loads
 * a pay task class by reflection, builds it with the hosting activity and calls its pay method. It
 * parses the returned string into a PayResult and posts one of three Runnables to the UI thread,
 * chosen by the status. StartResultQuery starts a result query, while onQuery reports code 169
 * when the queried state matches one fixed value.
 */
package com.xiaomi.hy.dj.fragment;

import android.app.Activity;
import android.os.Bundle;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.utils.ReporterUtils;
import com.xiaomi.hy.dj.model.PayResult;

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
		new Thread(new AlipayCall(this, orderInfo, providerName)).start();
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

    /** The Alipay call: pays through the payment SDK and hands its status on to the UI thread. */
    public static class AlipayCall implements Runnable {
        public final HyAlipayFragment fragment;
        public final String payInfo;
        public final String payType;

        public AlipayCall(HyAlipayFragment fragment, String payInfo, String payType) {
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
                // The pay method is looked up by its (String, boolean) signature and called with
                // payInfo and true; it runs synchronously on this worker thread and returns a
                // status string.
                String pay = (String) paytask.getMethod(XorCipher.decrypt(new byte[]{}, 162), new Class[]{String.class, Boolean.TYPE}).invoke(paytaskObj, new Object[]{this.payInfo, Boolean.valueOf(true)});
                PayResult alipayResult = new PayResult(pay);
                resultStatus = alipayResult.getResultStatus();
                Logger.d(Logger.DEF_TAG, StringDecoder.decrypt2(new byte[]{}, 39) + alipayResult.toString());
                // Each posted Runnable keeps this call so that, on the UI thread, it can reach the
                // fragment and the pay type.
                if (resultStatus.equals(XorCipher.decrypt(new byte[]{}, 254))) {
                    this.fragment.getActivity().runOnUiThread(new StartResultQuery(this));
                } else if (resultStatus.equals(XorCipher.decrypt(new byte[]{}, 3))) {
                    this.fragment.getActivity().runOnUiThread(new ReportCancelled(this));
                } else {
                    this.fragment.getActivity().runOnUiThread(new ReportFailed(this));
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.e(StringDecoder.decrypt2(new byte[]{}, 109), XorCipher.decrypt(new byte[]{}, 104));
            }
        }
    }

    /** The payment SDK's first status: the order's state is asked for until it is known. */
    public static class StartResultQuery implements Runnable {
        public final AlipayCall call;

        public StartResultQuery(AlipayCall call) {
            this.call = call;
        }

        @Override
        public void run() {
            Logger.d(Logger.DEF_TAG, XorCipher.decrypt(new byte[]{}, 177));
            // The dialog text is changed before the query starts, so it is already showing while
            // the query runs.
            this.call.fragment.dialog.setMessage(XorCipher.decrypt(new byte[]{}, 32));
            // queryResult gets the provider name from onPay plus the fixed values 4000 and 1000.
            this.call.fragment.queryResult(this.call.payType, 4000L, 1000L);
        }
    }

    /** The payment SDK's second status: the payer cancelled. */
    public static class ReportCancelled implements Runnable {
        public final AlipayCall call;

        public ReportCancelled(AlipayCall call) {
            this.call = call;
        }

        @Override
        public void run() {
            // A cancelled payment gets its own code, separate from the FAILED code that
            // ReportFailed sends for every other status.
            this.call.fragment.callbackErrorcode(BaseFragment.CANCELLED);
        }
    }

    /** Any other status of the payment SDK: the payment failed. */
    public static class ReportFailed implements Runnable {
        public final AlipayCall call;

        public ReportFailed(AlipayCall call) {
            this.call = call;
        }

        @Override
        public void run() {
            this.call.fragment.callbackErrorcode(BaseFragment.FAILED);
        }
    }
}
