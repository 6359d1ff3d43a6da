/*
 * Contract for the ad SDK behind app.launch.AdManager: started with init(context, key), then given
 * apply calls and GameEvents tagged with an int code.
 */
package app.core.common.util.ads.provider;

import android.content.Context;

import app.launch.GameEvent;

/** The ad SDK the app starts (app.launch.AdManager hands on to the one in Config.provider). */
public interface AdProvider {
    void init(Context context, String key);

    void apply(boolean adminRight, String key);

    void addEvent(int code, GameEvent event);
}
