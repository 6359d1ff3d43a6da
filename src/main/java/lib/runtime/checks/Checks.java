/*
 * Three static helpers. checkNotNull throws NullPointerException with the name as its message.
 * checkUsable applies that same null check and nothing more. matches is true when both strings are
 * null or both are equal.
 */
package lib.runtime.checks;

/** Argument and value checks: a null throws NullPointerException with the given name. */
public class Checks {

    public static void checkNotNull(Object value, String name) {
        if (value == null) {
            throw new NullPointerException(name);
        }
    }

    public static void checkUsable(Object value, String name) {
        checkNotNull(value, name);
    }

    /** Null-safe equality. */
    public static boolean matches(String first, String second) {
        return first == null ? second == null : first.equals(second);
    }
}
