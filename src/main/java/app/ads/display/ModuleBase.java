/*
 * Abstract contract for a pluggable module. Subclasses report whether they are enabled, take setup
 * and prepare calls with app and platform ids, receive location values, and mirror activity
 * lifecycle and result callbacks.
 */
package app.ads.display;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

public abstract class ModuleBase {

    /**
     * Empty default, so a subclass overrides it only if it handles generic events. Every other
     * hook is abstract and must be implemented.
     */
    public void onDefaultEvent(Context pContext, String eventName, HashMap<String, String> params) {}

    public abstract void onCustomEvent(Context context, String moduleName, HashMap<String, String> params);

    public abstract boolean isEnabled(Context pContext);

    public abstract void onSetup(Context pContext, String pAppId, String pAdPlatformId);

    public abstract void onPrepare(Context pContext, String pAdPlatformId);

    public abstract void onGeoUpdate(double pLat, double pLon, int pLocationType);

    public abstract void onLocation(double pLatitude, String pCountry, int pVersionCode, double pHash, int pWidth);

    public abstract void onActivityPause(Activity pActivity);

    public abstract void onActivityStart(Activity pActivity);

    public abstract void onActivityResult(Activity pActivity, int pRequestCode, int pResultCode, Intent pData);

    public abstract void onActivityResume(Activity pActivity);

    public abstract void onActivityCreate(Activity pActivity);
}
