/*
 * Reads the display size from the context's resources, width first, then height.
 */
package app.common.system.android.storage;

import android.content.Context;
import android.util.DisplayMetrics;

public class DeviceInfo {

    /** The screen's width and height in pixels. */
    public static IntPair getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new IntPair(metrics.widthPixels, metrics.heightPixels);
    }
}
