/*
 * AgentManager.login(int) posts this task; when it runs, it finds the plugin by id through the
 * singleton and registers a LoginCallback, and it does nothing if no plugin matches.
 */
package com.alvarex.social;

import com.sdk.login.SdkPlugin;

public class LoginRunnable implements Runnable {
    public final int agentId;

    public LoginRunnable(AgentManager agentManager, int agentId) {
        this.agentId = agentId;
    }

    @Override
    public void run() {
        SdkPlugin agent = AgentManager.getInstance().getAgent(this.agentId);
        if (agent != null) {
            agent.register(new LoginCallback(this));
        }
    }
}
