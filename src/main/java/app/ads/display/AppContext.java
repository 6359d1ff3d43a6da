/*
 * Subclasses decide from the Application whether this is enabled.
 */
package app.ads.display;

import android.app.Application;

public abstract class AppContext {

    public abstract boolean isEnabled(Application application);
}
