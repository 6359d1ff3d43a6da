// Stand-in for the game-centre SDK's purchase details (com.xiaomi.gamecenter.sdk.entry.MiBuyInfo), which no
// registry serves: the game's order id for a payment.
package com.xiaomi.gamecenter.sdk.entry;

public class MiBuyInfo {
    private String cpOrderId;

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }
}
