package app.display.ads.splash;

/** The splash ad shown when the game's window gains focus. */
public class SplashManager {
    private static final SplashManager controller = new SplashManager();

    public static SplashManager getSplashController() {
        return controller;
    }

    public void show() {
    }
}
