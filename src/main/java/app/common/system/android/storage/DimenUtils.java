/*
 * Looks up a dimension resource by name at run time and returns its size in pixels, or 0 when no
 * such resource exists.
 */
package app.common.system.android.storage;

import android.content.Context;
import android.content.res.Resources;

import app.charge.decode.obfuscated.strings.StringDecoder;
import app.charge.decode.XorCipher;

public class DimenUtils {
    public static int getDimenPixelSize(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier(
                StringDecoder.decrypt2(new byte[]{}, 107),
                XorCipher.decrypt(new byte[]{}, 160),
                StringDecoder.decrypt2(new byte[]{}, 240));
        // getIdentifier returns 0 for an unknown resource, so that case yields 0 instead of
        // reaching getDimensionPixelSize and its Resources.NotFoundException.
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }
}
