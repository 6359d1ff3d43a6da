/*
 * Frame that keeps an aspect ratio: onMeasure rewrites the incoming measure specs as exact sizes
 * derived from ratio, then lets FrameLayout measure its children with them.
 */
package com.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A frame keeping a width:height ratio (none while the ratio is 0): in landscape (orientation 0) its height sets its
 * width, else its width sets its height.
 */
public class ErrorHandler extends FrameLayout {
    /**
     * Width divided by height; a value of 0 or below leaves measuring unchanged.
     */
    private float ratio;
    /**
     * Starts at 1, so width-driven sizing is the default.
     */
    private int orientation = 1;

    public ErrorHandler(Context context) {
        super(context);
    }

    public ErrorHandler(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ErrorHandler(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
        // requestLayout makes the new value take effect on the next measure pass.
        requestLayout();
    }

    public float getRatio() {
        return ratio;
    }

    public void setScreenOrientation(int orientation) {
        this.orientation = orientation;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (ratio > 0) {
            // Height sets the width only when orientation is 0 and the height is bounded; an
            // unbounded height falls through to width-driven sizing. For example, height 600 with
            // ratio 1.5 gives width 900.
            if (orientation == 0 && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
                int height = MeasureSpec.getSize(heightMeasureSpec);
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(Math.round(height * ratio), MeasureSpec.EXACTLY);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            } else if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
                int width = MeasureSpec.getSize(widthMeasureSpec);
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.round(width / ratio), MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
