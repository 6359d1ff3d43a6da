/*
 * Shrinks its text to fit the measured width, within a minimum and maximum size. onMeasure stores
 * the spec width minus the margin in availableWidth. onDraw sums per-character widths at the
 * current size and, if the text is wider, scales the size down in proportion. It then clamps the
 * size to the limits and applies it in pixels before drawing. The limits and margin default to 8
 * dp, 14 dp and 6 dp converted to px, and styled attributes can override them.
 */
package app.ui.autosize;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.jh.nxrs.mi.R;

import app.shared.text.codec.cipher.StringDecoder;
import app.charge.decode.XorCipher;
import app.config.remote.DialogUtils;
import app.common.system.android.storage.LogUtils;

@SuppressLint("AppCompatCustomView")
public class AutoSizeTextView extends TextView {


    //最小文字大小
    public float minTextSize = 4.0F;
    //最大文字大小
    public float maxTextSize = 10.0F;

    //可用宽度，即测量宽度减去边距
    public int availableWidth;
    //从测量宽度中扣除的边距
    public float margin = 6.0F;


    public AutoSizeTextView(Context context) {
        this(context, null);
        initAttrs(context, null);
    }

    public AutoSizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initAttrs(context, attrs);
    }

    public AutoSizeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initAttrs(context, attrs);
    }


    /**
     * Runs in every constructor, replacing the initial 4, 10 and 6 with dp-based pixel values.
     */
    public final void initAttrs(Context context, AttributeSet attrs) {
        minTextSize = DialogUtils.dip2px(context, 8f);
        maxTextSize = DialogUtils.dip2px(context, 14f);
        margin = DialogUtils.dip2px(context, 6f);
        if (null != attrs) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[]{R.attr.lc4, R.attr.vk2, R.attr.m1m});
            // TypedArray indices follow the order of the attribute array: index 0 (lc4) sets the
            // margin, 1 (vk2) the maximum and 2 (m1m) the minimum.
            minTextSize = typedArray.getDimension(2, minTextSize);
            maxTextSize = typedArray.getDimension(1, maxTextSize);
            margin = typedArray.getDimension(0, margin);
            typedArray.recycle();
        }
    }

    public float getmMinTextSize() {
        return minTextSize;
    }

    public void setmMinTextSize(float mMinTextSize) {
        this.minTextSize = mMinTextSize;
    }

    public float getmMaxTextSize() {
        return maxTextSize;
    }

    public void setmMaxTextSize(float mMaxTextSize) {
        this.maxTextSize = mMaxTextSize;
    }

    public float getmMargin() {
        return margin;
    }

    public void setmMargin(float mMargin) {
        this.margin = mMargin;
    }

    @Override
    public void onDraw(Canvas canvas) {

        float textSize = getTextSize();
        int textWidth = measureTextWidth(this.getPaint(), this.getText().toString());
        float currentSize = textSize;
        if (textWidth > availableWidth) {
            // textWidth / textSize is float division, giving pixels per unit of size. Example:
            // size 40, text 800 px wide, 400 px available: 800 / 40 = 20, and 400 / 20 = 20, which
            // halves the size.
            currentSize = availableWidth / (textWidth / textSize);
        }
        //限制值在一定范围内
        if (currentSize < minTextSize) {
            currentSize = minTextSize;
        }
        // The maximum is checked after the minimum, so if minTextSize exceeds maxTextSize the
        // result is maxTextSize.
        if (currentSize > maxTextSize) {
            currentSize = maxTextSize;
        }

        LogUtils.warn(StringDecoder.decrypt2(new byte[]{}, 69), XorCipher.decrypt(new byte[]{}, 50) + currentSize);
        LogUtils.warn(XorCipher.decrypt(new byte[]{}, 123), XorCipher.decrypt(new byte[]{}, 212) + maxTextSize);
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentSize);
        super.onDraw(canvas);
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // MeasureSpec.getSize is the spec's size, which is an upper bound rather than the final
        // width in AT_MOST mode. The float margin truncates on the int cast: 500 − 9.7 = 490.3
        // becomes 490.
        availableWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) - margin);
    }


    /**
     * 测量该textView 中的文本宽度实际显示的宽度
     */
    public int measureTextWidth(Paint paint, String str) {
        // Each character width is rounded up before summing, so the total can slightly exceed the
        // exact width; two 5.2 px glyphs count as 12. A null or empty string returns 0, so no
        // scaling happens.
        int iRet = 0;
        if (str != null && str.length() > 0) {
            int len = str.length();
            float[] widths = new float[len];
            paint.getTextWidths(str, widths);
            for (int j = 0; j < len; j++) {
                iRet += (int) Math.ceil(widths[j]);
            }
        }

        return iRet;
    }
}
