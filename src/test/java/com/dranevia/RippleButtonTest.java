/*
 * Checks RippleButton's layout of its button, rings and dots at an exact size of 500 x 150. It
 * also checks that setButtonColor recolours a ring image and that the label's text size scales
 * with screen density.
 */
package com.dranevia;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RippleButtonTest {

    @Test
    public void exactSizesLayOutTheButtonRingsAndDotsAndTakeTheColour() {
        RippleButton ripple = new RippleButton(RuntimeEnvironment.getApplication());
        int width = View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY);
        int height = View.MeasureSpec.makeMeasureSpec(150, View.MeasureSpec.EXACTLY);
        ripple.measure(width, height);
        // measured again before layout, as a window's traversal does once the first pass has sized the children
        ripple.measure(width, height);
        ripple.layout(0, 0, 500, 150);
        // button 2/3 of the height (100), width min(4/5 of 500, 5 x 100) = 400, centred; rings start the same
        for (View v : new View[]{ripple.getChildAt(0), ripple.getChildAt(1), ripple.getChildAt(2), ripple.getButtonView()}) {
            assertEquals(50, v.getLeft());
            assertEquals(25, v.getTop());
            assertEquals(400, v.getWidth());
            assertEquals(100, v.getHeight());
        }
        // dots: a fifth of the button's height, right margin (500 - 400 / 2) / 2 - 100 / 4 = 125
        View dot = ripple.getChildAt(4);
        // 100 / 5 = 20 wide, and with the 125 px right margin the left edge is 500 - 125 - 20 =
        // 355.
        assertEquals(20, dot.getWidth());
        assertEquals(500 - 125 - 20, dot.getLeft());

        ripple.setButtonColor(Color.RED);
        // Child 2 is an ImageView whose drawable is a ColorDrawable carrying the button colour.
        assertEquals(Color.RED, ((ColorDrawable) ((ImageView) ripple.getChildAt(2)).getDrawable()).getColor());
    }

    @Test
    public void theLabelIsNineDpHighAtTwiceTheDensity() {
        // xhdpi is density 2, so 9 dp become 18 px.
        RuntimeEnvironment.setQualifiers("xhdpi");
        assertEquals(18f, new RippleButton(RuntimeEnvironment.getApplication()).getButtonView().getTextSize(), 0f);
    }
}
