/*
 * Drives AgeGateActivity's creation under Robolectric and expects a
 * StringIndexOutOfBoundsException thrown from a frame inside the activity itself. It then
 * inspects, through the same controller, the views that were built before that point.
 */
package com.obvavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.view.View;
import android.widget.TextView;

import com.jh.nxrs.mi.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AgeGateActivityTest {


    @Test
    public void theScreenIsBuiltUpToItsHiddenLinkColours() {
        ActivityController<AgeGateActivity> controller = Robolectric.buildActivity(AgeGateActivity.class);
        // AgeGateActivity:116: Color.parseColor on a hidden colour ("") reads its first character
        StringIndexOutOfBoundsException stop = assertThrows(StringIndexOutOfBoundsException.class, controller::create);
        // Takes the first stack frame that belongs to the activity class, so the check pins where
        // inside the activity the exception arose rather than where inside the framework. get()
        // throws if no such frame exists.
        StackTraceElement at = Arrays.stream(stop.getStackTrace())
                .filter(e -> e.getClassName().equals(AgeGateActivity.class.getName())).findFirst().get();
        assertEquals(116, at.getLineNumber());

        // no company set: the default rule line alone
        AgeGateActivity activity = controller.get();
        // controller.get() still hands back the instance after the failed create, so views set up
        // before the exception can be queried.
        TextView rule = activity.findViewById(R.id.ufg);
        assertEquals(View.VISIBLE, rule.getVisibility());
        // The rule text must be the two string resources joined with nothing between them, while
        // the hhf view stays gone.
        assertEquals(activity.getString(R.string.idt) + activity.getString(R.string.x1i), rule.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.hhf).getVisibility());
    }
}
