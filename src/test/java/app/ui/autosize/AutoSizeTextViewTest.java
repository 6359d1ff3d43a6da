/*
 * Checks that AutoSizeTextView fits its text size to the width left after its margins, bounded by
 * its min and max attributes. The helper builds the view with those attributes in pixels and
 * replaces text measuring with a fixed-width rule. It then measures, lays out and draws the view,
 * and the test reads the size that results.
 */
package app.ui.autosize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.jh.nxrs.mi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AutoSizeTextViewTest {


    /** Draws the text in a 210 px wide view: margin 10 px, max 30 px, min 12 px, starting at 40 px. */
    private AutoSizeTextView drawn(String text) {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.lc4, "10px").addAttribute(R.attr.vk2, "30px").addAttribute(R.attr.m1m, "12px").build();
        AutoSizeTextView view = new AutoSizeTextView(RuntimeEnvironment.getApplication(), attrs) {
            // glyphs half the text size wide: the host's graphics (legacy, the mode every platform runs) measure none
            @Override
            public int measureTextWidth(Paint paint, String str) {
                // Width is length x size / 2, rounded up: "Text wider than view" has 20
                // characters, so at 20 px it is 200 wide, exactly the available width.
                return (int) Math.ceil(str.length() * paint.getTextSize() / 2);
            }
        };
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40);
        view.setText(text);
        view.measure(View.MeasureSpec.makeMeasureSpec(210, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 210, 100);
        view.draw(new Canvas(Bitmap.createBitmap(210, 100, Bitmap.Config.ARGB_8888)));
        return view;
    }

    @Test
    public void shrinksTextToItsWidthWithinMinAndMax() {
        String text = "Text wider than view";
        AutoSizeTextView view = drawn(text);
        // 210 px minus the 10 px margin on each side.
        assertEquals(200, view.availableWidth);
        // At the starting 40 px the text is 20 x 40 / 2 = 400 wide; at 20 px it is 200, which
        // fits.
        assertEquals(20, view.getTextSize(), 0);
        assertTrue(view.measureTextWidth(view.getPaint(), text) <= view.availableWidth);

        // This line has 63 characters, and even at 12 px it is 378 wide, more than 200, so the
        // size stops at the minimum.
        assertEquals(12, drawn("A very long line of text that is far too wide for a narrow view").getTextSize(), 0);
        // Five characters at 30 px are only 75 wide, yet the size is capped at the 30 px maximum
        // rather than staying at 40.
        assertEquals(30, drawn("Short").getTextSize(), 0);
    }
}
