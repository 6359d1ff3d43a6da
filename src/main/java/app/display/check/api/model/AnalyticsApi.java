/*
 * Contract for the analytics SDK the app calls: a warm-up, application and activity lifecycle
 * hooks, crash uploads with object parameters, and named events with string parameters and a
 * context.
 */
package app.display.check.api.model;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.HashMap;

public interface AnalyticsApi {
    void warmUp();

    void applicationAttachBaseContext2(Application application, Context base);

    void applicationOnCreate2(Application application);

    void init4(Context context);

    void onActivityCreate(Activity activity);

    void onActivityResume(Activity activity);

    void onActivityPause(Activity activity);

    void crashUpload2(String key, HashMap<String, Object> params);

    void event2(Context context, String eventName, HashMap<String, String> params);
}
