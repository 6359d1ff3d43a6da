// Stand-in for the game-centre SDK's login listener, which no registry serves: told the login's result code
// (0 when signed in) and the account id.
package com.xiaomi.gamecenter.sdk;

public interface OnLoginProcessListener {
    void finishLoginProcess(int code, String accountId);
}
