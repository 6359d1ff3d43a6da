/*
 * Exercises AdEventListener's showing of notices over a live activity without the network: parsed
 * fills its tag map, order array and parsed flag directly, then handleResponse starts the showing.
 * Each notice appears as a dialog after a second of main-looper time, and the dialog's zoz button
 * dismisses it and moves on to the next order value. The frequency rule given to notice decides
 * whether a notice may show again, and looking an order value up among the notices decides whether
 * a pending order shows anything at all.
 */
package app.cache.launch.state.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.jh.nxrs.mi.R;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdEventListenerTest {
    private AdEventListener notices;

    @Before
    public void showOverAnActivity() {
        // Resetting the singleton gives each test a fresh listener; the activity built next is the
        // one the dialogs show over.
        AdEventListener.instance = null;
        notices = AdEventListener.getInstance();
        Robolectric.buildActivity(Activity.class).setup();
    }

    /**
     * Builds a notice whose body text is derived from its tag and whose number, 7, the dialog
     * shows in its r1_ view; rule is the frequency code, such as 1001, 1002 or 1003.
     */
    private static HookConfig notice(String tag, String order, int rule) {
        HookConfig config = new HookConfig();
        config.setTag(tag);
        config.setBody("body " + tag);
        config.setOrder(order);
        config.setNumber(7);
        config.setFrequency(rule);
        config.setButtonMode(2);
        return config;
    }

    /** The notices as parseResponse leaves them: by tag, and their order values highest first. */
    private void parsed(Integer[] orders, HookConfig... configs) {
        for (HookConfig config : configs) {
            notices.noticesByTag.put(config.getTag(), config);
        }
        notices.pendingOrders = orders;
        notices.parsed = true;
    }

    private static Dialog shownAfterASecond() {
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        return ShadowDialog.getLatestDialog();
    }

    private static String body(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.li6)).getText().toString();
    }

    @Test
    public void theHigherOrderedNoticeShowsFirstAndItsButtonShowsTheNext() {
        parsed(new Integer[]{5, 3}, notice("low", "3", 1002), notice("high", "5", 1001));
        // The argument is only an empty JSON object; because parsed is already set, what shows
        // comes from the fields filled in above.
        notices.handleResponse("{}");
        Dialog first = shownAfterASecond();
        assertEquals("body high", body(first));
        assertEquals("7", ((TextView) first.findViewById(R.id.r1_)).getText().toString());

        first.findViewById(R.id.zoz).performClick();
        assertFalse(first.isShowing());
        Dialog second = shownAfterASecond();
        assertEquals("body low", body(second));
        second.findViewById(R.id.zoz).performClick();
        assertFalse(second.isShowing());
        // Once the last notice closes, no new dialog appears: the latest one is still the second.
        assertEquals(second, shownAfterASecond());

        // a once-ever notice does not show again; a daily one not again on the same day
        parsed(new Integer[]{5, 3}, notice("low", "3", 1002), notice("high", "5", 1001));
        notices.handleResponse("{}");
        assertEquals(second, shownAfterASecond());
    }

    @Test
    public void anOrderValueWithoutItsNoticeShowsNothing() {
        // two entries under one tag: the map keeps the later, the order values keep both
        parsed(new Integer[]{5, 3}, notice("same", "3", 1001));
        notices.handleResponse("{}");
        assertNull(shownAfterASecond());
    }

    @Test
    public void anOrderValueWithoutItsNoticeDoesNotShowTheLastNoticeAgain() {
        // With orders 5, 3 and 1, counted shows for 5, but order 3 has no notice; the assertion
        // below expects that gap to end the run, so neither other nor counted appears again.
        HookConfig counted = notice("counted", "5", 1003);
        counted.setMaxShows(2);
        parsed(new Integer[]{5, 3, 1}, counted, notice("other", "1", 1001));
        notices.handleResponse("{}");
        Dialog first = shownAfterASecond();
        assertEquals("body counted", body(first));
        first.findViewById(R.id.zoz).performClick();
        assertEquals(first, shownAfterASecond());
    }
}
