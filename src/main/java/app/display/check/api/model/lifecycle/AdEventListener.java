/*
 * Callbacks for application steps, from attaching the base context to create, and for activity
 * create, start, resume and pause, plus instance and init.
 */
package app.display.check.api.model.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

public interface AdEventListener {
    void instance();

    void onApplicationAttachBaseContext(Application application, Context base);

    void onApplicationCreate(Application application);

    void init(Context context);

    void onActivityCreated(Activity activity);

    void onActivityStarted(Activity activity);

    void onActivityResumed(Activity activity);

    void onActivityPaused(Activity activity);
}
