// Stand-in for the game-centre SDK's payment listener (com.xiaomi.gamecenter.sdk.OnPayProcessListener), which no
// registry serves: told the payment's result code once the payment ends.
package com.xiaomi.gamecenter.sdk;

public interface OnPayProcessListener {
    void finishPayProcess(int code);
}
