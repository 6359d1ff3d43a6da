/*
 * Subclasses InsetsProvider to add hasNotch. hasNotch returns isNavigationBarVisible for the given
 * context and lets that method's reflection exceptions reach the caller unchanged.
 */
package app.ad.manager.screen.notch;

import android.content.Context;

import java.lang.reflect.InvocationTargetException;

import app.ad.manager.InsetsProvider;

/** The notch provider type: app.ad.manager.InsetsProvider, with hasNotch() its isNavigationBarVisible(). */
public class AdEventListener extends InsetsProvider {

    public boolean hasNotch(Context context) throws IllegalAccessException, InvocationTargetException {
        return isNavigationBarVisible(context);
    }
}
