package app.launch;

import java.util.HashMap;

/** The game's side of the ad layer: its ad switch and the deep-link parameters it was started with. */
public class AdController {
    private static AdController instance;

    public int hideAdFlag;
    public HashMap<String, String> deeplinkParams = new HashMap<>();

    public static synchronized AdController getInstance() {
        if (instance == null) {
            instance = new AdController();
        }
        return instance;
    }

    public int getHideAdFlag() {
        return hideAdFlag;
    }

    public void setDeeplinkParams(HashMap<String, String> params) {
        deeplinkParams = params;
    }
}
