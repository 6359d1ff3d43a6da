/*
 * Holds the game's ad switch and deep-link parameters in a lazily made singleton. The switch is
 * read from the setting once, on the first getInstance call, so later changes to the setting are
 * not seen in this run.
 */
package app.launch;

import android.text.TextUtils;

import com.settings.ConfigStore;

import java.util.HashMap;

/** The game's side of the ad layer: its ad switch and the deep-link parameters it was started with. */
public class AdController {
    private static AdController instance;

    /** 1 hides the splash ad: the app's setting "ad_hide". */
    public int hideAdFlag;
    public HashMap<String, String> deeplinkParams = new HashMap<>();

    public static synchronized AdController getInstance() {
        if (instance == null) {
            instance = new AdController();
            String hide = ConfigStore.getValue("ad_hide");
            // An empty or missing setting counts as 0 (show the ad); a value that is not a whole
            // number makes parseInt throw here.
            instance.hideAdFlag = TextUtils.isEmpty(hide) ? 0 : Integer.parseInt(hide);
        }
        return instance;
    }

    public int getHideAdFlag() {
        return hideAdFlag;
    }

    public void setDeeplinkParams(HashMap<String, String> params) {
        deeplinkParams = params;
    }

    /** The game's listener of the ad layer (JsBridge.setListener). */
    public interface Listener {
    }

    /** A view or slot configuration the game binds (JsBridge.bindView, bindSession, bindWindow, setSlotConfig). */
    public static class Config {
    }

    /** A tracked item (JsBridge.setTrackingItem). */
    public static class Item {
    }
}
