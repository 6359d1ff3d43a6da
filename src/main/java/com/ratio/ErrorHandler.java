/*
 * Makes the aspect-ratio frame available from this package as well; each constructor passes its
 * arguments straight to the parent class, which does all the measuring.
 */
package com.ratio;

import android.content.Context;
import android.util.AttributeSet;

/** The ratio frame under its other name: com.widget.ErrorHandler. */
public class ErrorHandler extends com.widget.ErrorHandler {

    public ErrorHandler(Context context) {
        super(context);
    }

    public ErrorHandler(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ErrorHandler(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
