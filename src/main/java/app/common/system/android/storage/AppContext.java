/*
 * Reads the channel code through DeviceUtils, so a missing or empty setting comes back as null.
 */
package app.common.system.android.storage;

import android.content.Context;

public class AppContext {

    /** The app's numeric channel code, from the manifest meta-data "channel_id". */
    public static String channelId(Context context) {
        return DeviceUtils.getMetaDataValue(context, "channel_id");
    }
}
