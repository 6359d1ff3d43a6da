/*
 * Two more names for the same null check: both methods pass the value and its name straight to the
 * library's checkNotNull, so they behave exactly alike.
 */
package ConfigHolder.runtime.util;

/** Argument and value checks under other names: each hands on to {@link lib.runtime.checks.Checks#checkNotNull}. */
public class Checks {

    public static void checkPresence(Object value, String name) {
        lib.runtime.checks.Checks.checkNotNull(value, name);
    }

    public static void checkValue(Object value, String name) {
        lib.runtime.checks.Checks.checkNotNull(value, name);
    }
}
