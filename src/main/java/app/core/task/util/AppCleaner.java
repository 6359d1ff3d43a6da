/*
 * Reads cleanup_requested. parseBoolean gives true only for "true" in any case, so an unset value
 * means false.
 */
package app.core.task.util;

import com.settings.ConfigStore;

/** Whether the app asks its verified adult players to approve clearing its data after the real-name check: a setting. */
public class AppCleaner {

    public static boolean isCleanupRequested() {
        return Boolean.parseBoolean(ConfigStore.getValue("cleanup_requested"));
    }
}
