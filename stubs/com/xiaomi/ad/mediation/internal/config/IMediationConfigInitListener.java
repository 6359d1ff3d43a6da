/*
 * Stand-in for the mediation ad SDK's (com.xiaomi.ad.mediation) init listener.
 */
package com.xiaomi.ad.mediation.internal.config;

public interface IMediationConfigInitListener {
    void onSuccess();

    void onFailed(int error);
}
