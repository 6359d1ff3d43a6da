/*
 * A screen with no layout of its own: it sets up AgentManager and hands the sign-in to its default
 * agent.
 */
package com.login;

import android.app.Activity;
import android.os.Bundle;

import com.alvarex.social.AgentManager;
import com.sdk.login.SdkPlugin;

/**
 * The sign-in screen the real-name check opens when the app's settings require a sign-in: it hands the sign-in to
 * the default agent of AgentManager and finishes when the answer comes, or at once when no agent is loaded.
 */
public class LoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AgentManager manager = AgentManager.getInstance();
        manager.init();
        SdkPlugin agent = manager.getDefaultAgent();
        if (agent == null) {
            finish();
            return;
        }
        // The agent's version code picks it for login; the screen finishes on any answer, whatever
        // the result.
        manager.login(agent.getVersionCode(), config -> finish());
    }
}
