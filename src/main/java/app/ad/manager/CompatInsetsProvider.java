/*
 * Works out how much screen space the navigation bar takes. It reads a size from a dimension
 * resource and places that size on the screen edge that matches the current display rotation. A
 * subclass overrides the visibility check with a reflective static call and tries its own
 * dimension lookup before falling back to the base one.
 */
package app.ad.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;

import app.charge.decode.StringDecoder;
import app.charge.decode.XorCipher;
import lib.runtime.checks.Checks;

import java.lang.reflect.Method;

public final class CompatInsetsProvider extends app.ad.manager.screen.notch.AdEventListener {
    /**
     * Holds the class name that invokeStaticStringMethod loads each time it is called. It is
     * decoded once, when the instance is built.
     */
    public final String className = StringDecoder.decrypt2(new byte[]{}, 11);

    @Override
    public boolean isNavigationBarVisible(Context context) {
        Checks.checkNotNull(context, XorCipher.decrypt(new byte[]{}, 52));
        // The second argument is both the input and the fallback value, so any reflection failure
        // yields that default rather than an exception.
        String invokeStaticStringMethod = invokeStaticStringMethod(XorCipher.decrypt(new byte[]{}, 232), StringDecoder.decrypt2(new byte[]{}, 228));
        // The bar counts as visible only when the returned string matches the decoded constant; a
        // fallback result is compared in the same way.
        return Checks.matches(invokeStaticStringMethod, XorCipher.decrypt(new byte[]{}, 168));
    }

    // Reflectively calls a static (String, String) method on the class named by className;
    // any failure yields the second argument as the fallback value.
    @SuppressLint("PrivateApi")
    public final String invokeStaticStringMethod(String str, String str2) {
        Checks.checkNotNull(str, StringDecoder.decrypt2(new byte[]{}, 21));
        Checks.checkNotNull(str2, StringDecoder.decrypt2(new byte[]{}, 255));
        try {
            Class<?> cls = Class.forName(this.className);
            Checks.checkUsable(cls, XorCipher.decrypt(new byte[]{}, 185));
            Method method = cls.getMethod(XorCipher.decrypt(new byte[]{}, 56), String.class, String.class);
            Checks.checkUsable(method, StringDecoder.decrypt2(new byte[]{}, 90));
            // The receiver argument is ignored for a static method, so passing the Class object
            // here has no effect on the call.
            Object invoke = method.invoke(cls, str, str2);
            if (invoke != null) {
                return (String) invoke;
            }
            // A null result is treated as a failure: this exception is caught just below and
            // turned into the str2 fallback.
            throw new NullPointerException(StringDecoder.decrypt2(new byte[]{}, 253));
        } catch (Exception e) {
            e.printStackTrace();
            return str2;
        } catch (Throwable t) {
            return str2;
        }
    }

    @Override
    public Rect getNavigationBarInsets(Context context) {
        Checks.checkNotNull(context, StringDecoder.decrypt2(new byte[]{}, 20));
        Resources resources = context.getResources();
        // getIdentifier returns 0 when no resource matches the name, type and package, which the
        // check below relies on.
        int identifier = resources.getIdentifier(StringDecoder.decrypt2(new byte[]{}, 238), XorCipher.decrypt(new byte[]{}, 209), XorCipher.decrypt(new byte[]{}, 246));
        int dimensionPixelSize = 0;
        if (identifier > 0) {
            dimensionPixelSize = context.getResources().getDimensionPixelSize(identifier);
        }
        // A size of 0 (the resource is missing or sized zero) defers to the superclass lookup;
        // otherwise the size is placed on the edge that matches the rotation.
        return dimensionPixelSize == 0 ? super.getNavigationBarInsets(context) : getRotatedInsets(context, dimensionPixelSize);
    }
}
