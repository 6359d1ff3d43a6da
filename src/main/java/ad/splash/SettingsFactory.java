/*
 * Holds AppContext, whose resolveString returns its argument unchanged, null included.
 */
package ad.splash;

public class SettingsFactory {

    public static class AppContext {
        /** Returns the hidden text as it is given; no decoding. */
        public static String resolveString(String text) {
            return text;
        }
    }
}
