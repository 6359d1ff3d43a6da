package com.alvarex.social;

import com.sdk.login.SdkPlugin;

public class LoginWithTypeRunnable implements Runnable {
    public final int agentId;
    public final int errorCode;

    public LoginWithTypeRunnable(AgentManager agentManager, int agentId, int errorCode) {
        this.agentId = agentId;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        SdkPlugin agent = AgentManager.getInstance().getAgent(this.agentId);
        if (agent != null) {
            agent.onError(this.errorCode, new LoginWithTypeCallback(this));
        }
    }
}
