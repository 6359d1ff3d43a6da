// Stand-in for a social sign-in SDK's plug-in (com.sdk.login.SdkPlugin), which no registry serves: the
// sign-in manager (com.alvarex.social.AgentManager) creates it by the class name its descriptor asset gives.
// It signs in one local guest account, whose id it keeps in the app's SharedPreferences; it cannot share,
// invite or reach a customer service, and answers those with a failure. Members carry the names
// AgentManager calls them by (it asks isInstalled() whether the agent is supported, see each member).
package com.sdk.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import java.util.HashMap;
import java.util.UUID;

import app.bridge.ParamsCallback;
import app.bridge.ParamsHolder;

public class SdkPlugin {
    public static final String TAG = "SdkPlugin";
    public static final String OPEN_ID = "open_id";
    private static final int FAILED = -1;

    private SharedPreferences prefs;
    private boolean loggedIn;
    private final HashMap<String, String> userInfo = new HashMap<>();

    /** Sets the plug-in up, then runs the manager's callback, which adds it to the agents. */
    public void postTask(Context context, Runnable onReady) {
        prefs = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        onReady.run();
    }

    /** The agent id the manager looks the plug-in up by. */
    public int getVersionCode() {
        return 1;
    }

    private ParamsHolder answer(int code, HashMap<String, String> values) {
        return new ParamsHolder(code, code == 0 ? "" : "not available", values);
    }

    private ParamsHolder loginResult() {
        String openId = prefs.getString(OPEN_ID, null);
        if (openId == null) {
            openId = UUID.randomUUID().toString();
            prefs.edit().putString(OPEN_ID, openId).apply();
        }
        HashMap<String, String> values = new HashMap<>();
        values.put(OPEN_ID, openId);
        return answer(0, values);
    }

    /** Login: signs the guest account in. */
    public void register(ParamsCallback callback) {
        loggedIn = true;
        Log.i(TAG, "login");
        callback.onResult(loginResult());
    }

    /** Login with a login type: there is one account, whatever the type. */
    public void onError(int type, ParamsCallback callback) {
        register(callback);
    }

    /** Logout. */
    public void release() {
        loggedIn = false;
        Log.i(TAG, "logout");
    }

    /** The login result, or null when no user is signed in. */
    public ParamsHolder getConfig() {
        return loggedIn ? loginResult() : null;
    }

    /** The signed-in user's details: the account id and what the game set. */
    public ParamsHolder getUserInfo() {
        if (!loggedIn) {
            return null;
        }
        HashMap<String, String> values = new HashMap<>(userInfo);
        loginResult().fillParams(values);
        return answer(0, values);
    }

    public void applyParams(HashMap<String, String> params) {
        if (params != null) {
            userInfo.putAll(params);
        }
    }

    public void updateUserInfo(ParamsCallback callback) {
        ParamsHolder info = getUserInfo();
        callback.onResult(info != null ? info : answer(FAILED, new HashMap<>()));
    }

    public void queryStatus(ParamsCallback callback, int type) {
        updateUserInfo(callback);
    }

    /** Asked by the manager's isSupportSocialAgent: this agent signs in, with no app to install. */
    public boolean isInstalled() {
        return true;
    }

    /** Asked by the manager's isLogined. */
    public boolean isLoggedIn() {
        return loggedIn;
    }

    /** Asked by the manager's isInited. */
    public boolean isReady() {
        return prefs != null;
    }

    public boolean isInviteEnabled() {
        return false;
    }

    public void share(HashMap<String, String> params, ParamsCallback callback) {
        callback.onResult(answer(FAILED, new HashMap<>()));
    }

    public void invite(HashMap<String, String> params, ParamsCallback callback) {
        callback.onResult(answer(FAILED, new HashMap<>()));
    }

    public void requestPermissions(int msgId, String[] permissions, String ruleId, String label, ParamsCallback callback) {
        callback.onResult(answer(FAILED, new HashMap<>()));
    }

    /** The customer-service page. */
    public void notifyResult(String openId, String url, ParamsCallback callback) {
        callback.onResult(answer(FAILED, new HashMap<>()));
    }

    /** A mini program: none to open. */
    public void trackEvent(String typeId, String payload) {
    }

    /** Opening the sign-in app: none is installed. */
    public void clearCache() {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    public void onSaveInstanceState(Activity activity, Bundle bundle) {
    }

    public void onInit(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void saveState(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }
}
