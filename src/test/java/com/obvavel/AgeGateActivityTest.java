package com.obvavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.jh.nxrs.mi.R;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AgeGateActivityTest {

    @Before
    public void quietDecoratedLogs() {
        // LogPrinterImpl:47-48 cuts the class name at a hidden separator when the hidden log tag is loggable
        ShadowLog.setLoggable("", Log.ASSERT + 1);
    }

    @Test
    public void theScreenIsBuiltUpToItsHiddenLinkColours() {
        ActivityController<AgeGateActivity> controller = Robolectric.buildActivity(AgeGateActivity.class);
        // AgeGateActivity:116: Color.parseColor on a hidden colour ("") reads its first character
        StringIndexOutOfBoundsException stop = assertThrows(StringIndexOutOfBoundsException.class, controller::create);
        StackTraceElement at = Arrays.stream(stop.getStackTrace())
                .filter(e -> e.getClassName().equals(AgeGateActivity.class.getName())).findFirst().get();
        assertEquals(116, at.getLineNumber());

        // no company set: the default rule line alone
        AgeGateActivity activity = controller.get();
        TextView rule = activity.findViewById(R.id.ufg);
        assertEquals(View.VISIBLE, rule.getVisibility());
        assertEquals(activity.getString(R.string.idt) + activity.getString(R.string.x1i), rule.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.hhf).getVisibility());
    }
}
