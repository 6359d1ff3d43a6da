/*
 * Base navigation-bar provider: reports the bar as hidden and derives its insets from a dimension
 * resource placed on the edge that matches the rotation.
 */
package app.ad.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.Display;
import android.view.WindowManager;

import app.charge.decode.StringDecoder;
import app.charge.decode.XorCipher;
import lib.runtime.checks.Checks;

import java.lang.reflect.InvocationTargetException;

public class InsetsProvider {

    public boolean isNavigationBarVisible(Context context) throws IllegalAccessException, InvocationTargetException {
        Checks.checkNotNull(context, StringDecoder.decrypt2(new byte[]{}, 94));
        // The base class always answers false; subclasses override this to give a real answer.
        return false;
    }

    // Places the given size on the edge that matches the current display rotation.
    public final Rect getRotatedInsets(Context context, int i) {
        Checks.checkNotNull(context, XorCipher.decrypt(new byte[]{}, 173));
        Object systemService = context.getSystemService(StringDecoder.decrypt2(new byte[]{}, 103));
        // A missing window service is fatal here rather than producing empty insets.
        if (systemService == null) {
            throw new NullPointerException(StringDecoder.decrypt2(new byte[]{}, 216));
        }
        Display defaultDisplay = ((WindowManager) systemService).getDefaultDisplay();
        Checks.checkUsable(defaultDisplay, StringDecoder.decrypt2(new byte[]{}, 54));
        int rotation = defaultDisplay.getRotation();
        // Rect arguments are (left, top, right, bottom). For example, with i = 48, rotation 0
        // gives top = 48, rotation 1 gives left = 48 and rotation 3 gives right = 48.
        if (rotation == 0) {
            return new Rect(0, i, 0, 0);
        }
        if (rotation == 1) {
            return new Rect(i, 0, 0, 0);
        }
        // Rotation 2 and any unknown value give an all-zero Rect.
        if (rotation != 3) {
            return new Rect(0, 0, 0, 0);
        }
        return new Rect(0, 0, i, 0);
    }

    @SuppressLint({"DiscouragedApi", "InternalInsetResource"})
    public Rect getNavigationBarInsets(Context context) {
        Checks.checkNotNull(context, XorCipher.decrypt(new byte[]{}, 192));
        Resources resources = context.getResources();
        int identifier = resources.getIdentifier(StringDecoder.decrypt2(new byte[]{}, 22), XorCipher.decrypt(new byte[]{}, 231), XorCipher.decrypt(new byte[]{}, 176));
        // A missing resource (identifier 0) still goes through the rotation logic with size 0, so
        // the result is always an all-zero Rect.
        return getRotatedInsets(context, identifier > 0 ? context.getResources().getDimensionPixelOffset(identifier) : 0);
    }
}
