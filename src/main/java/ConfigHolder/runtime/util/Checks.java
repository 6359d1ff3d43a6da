package ConfigHolder.runtime.util;

/** Argument and value checks: a null throws NullPointerException with the given name. */
public class Checks {

    public static void checkPresence(Object value, String name) {
        if (value == null) {
            throw new NullPointerException(name);
        }
    }

    public static void checkValue(Object value, String name) {
        if (value == null) {
            throw new NullPointerException(name);
        }
    }
}
