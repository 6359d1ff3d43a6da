/*
 * Defines the contract an analytics backend must fill in. It has abstract methods for setup,
 * payments, item flows, level progress, player profile, events, and activity and application
 * lifecycle, plus optional hooks with empty bodies. A subclass must implement every abstract
 * method. Crash upload, account and parameter tracking, page timing, first-launch events and
 * real-time upload do nothing unless they are overridden. The class declares no fields, so all
 * state belongs to subclasses.
 */
package app.core.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

public abstract class AnalyticsBase {

    /**
     * Returns a boolean whose meaning each subclass decides, since nothing in this class reads it.
     */
    public abstract boolean init(Context context);

    public abstract void setOpenGLContext(GL10 gl10);

    /**
     * This is the detailed payment overload, carrying item, quantity and cost; the three-argument
     * overload records only cash and coin amounts with the pay type.
     */
    public abstract void pay(double cashAmount, String item, int amount, double
            cashCost, int payType);

    public abstract void pay(double cashAmount, double coinAmount, int payType);

    public abstract void buy(String item, int amount, double cost);

    public abstract void use(String item, int amount, double cost);

    public abstract void bonus(double coinAmount, int triggerType);

    public abstract void bonus(String item, int amount, double cost, int triggerType);

    public abstract void startLevel(String level);

    public abstract void finishLevel(String level, String finshedReason);

    public abstract void failLevel(String level, String failedReason);

    public abstract void onPause(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void setPlayerLevel(int level);

    public abstract void profileSignIn(String identifier);

    public abstract void profileSignIn(String identifierProvider, String identifier);

    public abstract void profileSignOff();

    public abstract void event(Context context, String eventId);

    public abstract void event(Context context, String eventId, String label);

    public abstract void event(Context context, String eventId, HashMap<String, String> attributes);

    public abstract void eventValue(final Context context, final String event, final HashMap<String, String> attributes, final int value);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent
            data);

    public abstract void onDestroy(Activity activity);

    public abstract void onCreate(Activity activity);

    public abstract void applicationOnCreate(Application application);

    /**
     * Receives only the Application, while the adapter's hub call for the same step also passes
     * the base Context.
     */
    public abstract void applicationAttachBaseContext(Application application);

    /**
     * The empty body means a subclass that does not override it drops crash uploads without any
     * error.
     */
    public void crashUpload(String name, HashMap<String, Object> params){

    }

    public void setAccountId(String accountId){

    }

    public void trackCustomParameter(String second){

    }

    public  void trackCommonParameter(Map<String, Object> heap){

    }
    /**
     * @param key 统计页面用key
     */
    public void onPageStart(String key){

    }
    /**
     * @param key 统计页面用key
     */
    public void onPageEnd(String key){

    }
    /**
     * Does nothing by default; an overriding subclass receives the context and the event-name list
     * exactly as the caller passed them.
     */
    public  void setFirstLaunchEvent(Context mContext, List<String> mEvents){

    }

    /**
     * set the analytics  to debug mode
     */
    public abstract void setDebugMode(boolean enabled);

    /**
     * The empty body means real-time uploads are dropped unless a subclass overrides this method.
     */
    public void realTimeUpload(String hurtName, HashMap<String, Object> hurtNum)
    {
    }
}
