/*
 * Reads settings from ConfigStore, and switches an activity's window into sticky immersive full
 * screen.
 */
package app.common.system.android.storage;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.settings.ConfigStore;

public class DeviceUtils {

    /** A value of the app's manifest meta-data, as text; null when it is not there. */
    public static String getMetaDataValue(Context context, String name) {
        String value = ConfigStore.getValue(name);
        // An empty value is reported as null, so callers treat a missing setting and an empty one
        // the same way.
        return value.isEmpty() ? null : value;
    }

    public static void setImmersiveMode(Activity activity) {
        // The layout flags let content draw under the hidden bars. IMMERSIVE_STICKY brings the
        // bars back only briefly after a swipe and hides them again.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
