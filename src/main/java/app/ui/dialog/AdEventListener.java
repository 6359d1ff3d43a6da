/*
 * A Dialog whose window size is given in dp.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;

/** A dialog of the given layout and style, sized in dp (a negative size is a LayoutParams constant). */
public class AdEventListener extends Dialog {

    public AdEventListener(Context context, float widthDp, float heightDp, int layout, int style) {
        super(context, style);
        setContentView(layout);
        getWindow().setLayout(toPx(context, widthDp), toPx(context, heightDp));
    }

    /**
     * For example, 300 dp at density 2.0 gives 300 * 2 + 0.5 = 600.5, cast to 600 px; -1 and -2
     * pass through unchanged as MATCH_PARENT and WRAP_CONTENT.
     */
    private static int toPx(Context context, float dp) {
        return dp < 0 ? (int) dp : (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
