/*
 * Callback contract that hands an implementation an integer status, two strings and a HashMap of
 * named extra values.
 */
package app.sync.scheduler;

import java.util.HashMap;

public interface DataCallback {
    void onData(int status, String param1, String param2, HashMap<String, Object> extras);
}
