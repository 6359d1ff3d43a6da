/*
 * AgentManager.updateUserInfo(int, int) posts this task; when it runs, it finds the plugin by id
 * through the singleton and calls updateUserInfo for type 0 or queryStatus with the type for any
 * other value, and it does nothing if no plugin matches.
 */
package com.alvarex.social;

import com.sdk.login.SdkPlugin;

public class UpdateUserInfoRunnable implements Runnable {
    public final int agentId;
    public final int type;

    public UpdateUserInfoRunnable(AgentManager agentManager, int agentId, int type) {
        this.agentId = agentId;
        this.type = type;
    }

    @Override
    public void run() {
        SdkPlugin agent = AgentManager.getInstance().getAgent(this.agentId);
        if (agent != null) {
            if (this.type == 0) {
                agent.updateUserInfo(new UpdateUserInfoCallback(this));
            } else {
                agent.queryStatus(new UpdateUserInfoAltCallback(this), this.type);
            }
        }
    }
}
