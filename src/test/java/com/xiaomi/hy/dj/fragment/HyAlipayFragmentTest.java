/*
 * Attaches HyAlipayFragment to a host activity that implements BaseFragment.PayListener and
 * records every pay result code. The fragment's payment runs off the main thread, so the test
 * sleeps and drains the main looper to deliver anything posted back. It then calls queryResult and
 * polls until a result arrives, expecting the single code 169.
 */
package com.xiaomi.hy.dj.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HyAlipayFragmentTest {

    public static class Host extends Activity implements BaseFragment.PayListener {
        final List<Integer> results = new ArrayList<>();

        @Override public void onPayResult(int code) {
            results.add(code);
        }

        @Override public String queryPayState(String payType) {
            // Every pay state query gets an empty answer from this host.
            return "";
        }
    }

    @Test
    public void thePaymentStopsAtItsHiddenSdkAndTheHiddenQueryStateEndsItWith169() throws Exception {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        HyAlipayFragment fragment = new HyAlipayFragment();
        Bundle args = new Bundle();
        args.putString(BaseFragment.ORDER, "order");
        fragment.setArguments(args);
        // commitNow attaches the fragment synchronously, so its lifecycle has run when the call
        // returns.
        host.getFragmentManager().beginTransaction().add(fragment, "pay").commitNow();
        Thread.sleep(500); // the pay thread: the SDK's class name is hidden (HyAlipayFragment:56), so it fails
        shadowOf(Looper.getMainLooper()).idle();
        // No result has reached the listener after the first payment attempt.
        assertTrue(host.results.isEmpty());

        // the query's answers go to onQuery; the state that ends the payment is hidden ("" at run time)
        fragment.queryResult("alipay", 3000L, 100L);
        // Polls up to 50 times, 100 ms apart, draining the main looper each time, so a result
        // posted from the query's thread arrives within about five seconds.
        for (int i = 0; i < 50 && host.results.isEmpty(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A final wait and drain catches any later result, so the list must hold 169 alone and no
        // second code.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(169), host.results);
    }
}
