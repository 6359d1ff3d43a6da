/*
 * Declares hooks for the application's start-up steps and for each activity's create, resume,
 * pause and destroy. None of the hooks has a default, so an implementer must provide all eight.
 */
package app.ads.core.common.api.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

public interface LifecycleCallbacks {
    void preload();

    void onAttachBaseContext(Application application, Context context);

    void onApplicationCreate(Application application);

    void onInit(Context context);

    void onActivityCreate(Activity activity);

    void onActivityResume(Activity activity);

    void onActivityPause(Activity activity);

    void onActivityDestroy(Activity activity);
}
