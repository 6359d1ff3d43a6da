/*
 * Lifecycle contract: ensureInitialized and init with a context, then activity create, resume and
 * pause notices.
 */
package app.display.check.api.model.service;

import android.app.Activity;
import android.content.Context;

public interface LifecycleService {
    void ensureInitialized();

    void init(Context context);

    void onActivityCreate(Activity activity);

    void onActivityResume(Activity activity);

    void onActivityPause(Activity activity);
}
