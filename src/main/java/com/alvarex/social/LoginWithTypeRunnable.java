/*
 * AgentManager.login(int, int) posts this task; when it runs, it finds the plugin by id through
 * the singleton and calls onError with loginType and a LoginWithTypeCallback, and it does nothing
 * if no plugin matches.
 */
package com.alvarex.social;

import com.sdk.login.SdkPlugin;

public class LoginWithTypeRunnable implements Runnable {
    public final int agentId;
    public final int loginType;

    public LoginWithTypeRunnable(AgentManager agentManager, int agentId, int loginType) {
        this.agentId = agentId;
        this.loginType = loginType;
    }

    @Override
    public void run() {
        SdkPlugin agent = AgentManager.getInstance().getAgent(this.agentId);
        if (agent != null) {
            agent.onError(this.loginType, new LoginWithTypeCallback(this));
        }
    }
}
