/*
 * Clips the view's drawing to a rounded rectangle before ImageView draws, and rebuilds the path on
 * every draw from the current size.
 */
package com.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.ImageView;

/** An ImageView that draws its content inside a rounded rectangle of the given corner radius. */
@SuppressLint("AppCompatCustomView")
public class RoundedImageView extends ImageView {

    /**
     * The path and rectangle are reused across draws, so onDraw allocates nothing.
     */
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private int radius;

    public RoundedImageView(Context context) {
        super(context);
    }

    public void setRadius(int radius) {
        this.radius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A radius of 0 or below draws as a plain ImageView.
        if (radius > 0) {
            bounds.set(0, 0, getWidth(), getHeight());
            clipPath.reset();
            clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
            // The clip applies only to drawing done after it, so it must come before super.onDraw.
            canvas.clipPath(clipPath);
        }
        super.onDraw(canvas);
    }
}
