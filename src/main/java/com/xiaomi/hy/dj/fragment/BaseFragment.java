/*
 * Base class for a payment screen. onCreate shows a progress dialog and, on a fresh start with
 * arguments, calls onPay. Subclasses can poll with queryResult, which runs on a background thread
 * and posts each state to onQuery on the UI thread. callbackErrorcode ends the flow by setting
 * finished, which stops both the polling loop and any onQuery still queued, and passes the code to
 * the host activity.
 */
package com.xiaomi.hy.dj.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.Bundle;

/**
 * A payment screen: started with the payment's provider, order text and key as arguments, it shows a progress
 * dialog and starts the payment (onPay). queryResult asks the host activity for the order's state until the
 * time is up, each answer to onQuery; the outcome code goes to the host activity.
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Argument keys read in onCreate; a missing key gives null to onPay.
     */
    public static final String PROVIDER = "provider";
    public static final String ORDER = "order";
    public static final String KEY = "key";
    /** The game-centre payment codes (as com.selmevik.MiSdkManager.PayResultListener reads them): cancelled, failed. */
    public static final int CANCELLED = -12;
    public static final int FAILED = -1;

    /** The activity that shows the payment screen. */
    public interface PayListener {
        void onPayResult(int code);

        /** The order's state for a payment of this type, as the order's server tells it. */
        String queryPayState(String payType);
    }

    public ProgressDialog dialog;
    /**
     * volatile because the polling thread reads it while the UI thread sets it.
     */
    private volatile boolean finished;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialog = new ProgressDialog(getActivity());
        dialog.show();
        Bundle args = getArguments();
        // A non-null saved state means the fragment is being recreated, so the payment is not
        // started a second time.
        if (savedInstanceState == null && args != null) {
            onPay(args.getString(PROVIDER), args.getString(ORDER), args.getString(KEY));
        }
    }

    public abstract void onPay(String providerName, String orderInfo, String privateKey);

    public abstract void onQuery(String state);

    public void queryResult(final String payType, final long timeout, final long interval) {
        final Activity activity = getActivity();
        // When the host activity is not a PayListener, nothing is polled.
        if (!(activity instanceof PayListener)) {
            return;
        }
        new Thread(() -> {
            // Polls at most timeout / interval times. For example, timeout 10000 with interval
            // 2000 gives up to 5 queries, the first one after 2 seconds.
            for (long waited = 0; waited < timeout && !finished; waited += interval) {
                try {
                    Thread.sleep(interval);
                } catch (InterruptedException e) {
                    // An interrupt ends polling without reporting anything.
                    return;
                }
                final String state = ((PayListener) activity).queryPayState(payType);
                // finished is checked again on the UI thread, because the payment can end between
                // the query and this post.
                activity.runOnUiThread(() -> {
                    if (!finished) {
                        onQuery(state);
                    }
                });
            }
        }).start();
    }

    /** Ends the payment with this code: the dialog closes and the host activity is told. */
    public void callbackErrorcode(int code) {
        finished = true;
        // The dialog closes before the host activity receives the code.
        dialog.dismiss();
        if (getActivity() instanceof PayListener) {
            ((PayListener) getActivity()).onPayResult(code);
        }
    }
}
