/*
 * A Robolectric test of NotchUtils on MainActivity's window. On a plain window it must report no
 * cutout and take the visible display frame as the safe area. After a 60-pixel top cutout is
 * pushed into the window's insets state, it must report a cutout and a safe area that starts 60
 * pixels lower.
 */
package app.ad.manager.screen.notch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Insets;
import android.graphics.Rect;
import android.os.Looper;
import android.view.DisplayCutout;
import android.view.InsetsController;
import android.view.InsetsState;

import com.jh.nxrs.mi.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotchUtilsTest {

    @Test
    public void safeAreaIsTheWindowFrameLessTheCutout() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        assertFalse(NotchUtils.hasCutout(activity));
        // With no cutout, the safe area equals the visible display frame.
        assertEquals(frame, NotchUtils.getSafeArea(activity));

        // the system reports a 60 px cutout at the top of the window
        InsetsController insets = activity.getWindow().getDecorView().getViewRootImpl().getInsetsController();
        // A copy of the current insets state, so the cutout is the only change.
        InsetsState state = new InsetsState(insets.getState(), true);
        // Top inset 60 with a bounding rectangle from x 100 to 220, 60 pixels tall.
        state.setDisplayCutout(new DisplayCutout(Insets.of(0, 60, 0, 0), null, new Rect(100, 0, 220, 60), null, null));
        insets.onStateChanged(state);
        // Runs the dispatch the state change posted before NotchUtils is asked again.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(NotchUtils.hasCutout(activity));
        // Only the top moves: a frame from 0 to 470 gives a safe area from 60 to 470.
        assertEquals(new Rect(frame.left, frame.top + 60, frame.right, frame.bottom), NotchUtils.getSafeArea(activity));
    }
}
