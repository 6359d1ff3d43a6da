/*
 * Implements the AnalyticsApi service by passing every call, with its arguments unchanged, to the
 * object returned by AnalyticsHub.getInstance(). The adapter keeps no state of its own. Lifecycle
 * hooks, initialization, crash uploads and events therefore all reach whatever that getInstance
 * call returns, and any call order the hub needs is the order in which callers invoke these
 * methods.
 */
package app.core.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.id.analytics.AnalyticsHub;
import com.razerdp.annotations.modules.ServiceImpl;

import java.util.HashMap;

import app.display.check.api.model.AnalyticsApi;

@ServiceImpl
public  class AnalyticsAdapter implements AnalyticsApi
{
    @Override
    public void warmUp() {
        // Calls getInstance only for its side effect and discards the result, so the hub is
        // obtained before the first lifecycle or event call.
        AnalyticsHub.getInstance();
    }

    @Override
    public void applicationAttachBaseContext2(Application application, Context base)
    {
        // The base Context is forwarded along with the Application, so the hub receives both
        // objects from this one call.
        AnalyticsHub.getInstance().applicationAttachBaseContext(application, base);
    }

    @Override
    public void applicationOnCreate2(Application application)
    {
        AnalyticsHub.getInstance().applicationOnCreate(application);
    }

    @Override
    public void onActivityCreate(Activity activity)
    {
        AnalyticsHub.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onActivityResume(Activity activity)
    {
        AnalyticsHub.getInstance().activityOnResume(activity);
    }

    @Override
    public void onActivityPause(Activity activity)
    {
        AnalyticsHub.getInstance().activityOnPause(activity);
    }

    @Override
    public void init4(Context context)
    {
        AnalyticsHub.getInstance().init(context);
    }

    @Override
    public void crashUpload2(String key, HashMap<String, Object> params)
    {
        AnalyticsHub.getInstance().crashUpload(key, params);
    }

    @Override
    public void event2(Context context, String eventName, HashMap<String, String> params)
    {
        AnalyticsHub.getInstance().event(context, eventName, params);
    }
}
