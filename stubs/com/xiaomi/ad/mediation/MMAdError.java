/*
 * Stand-in for the mediation ad SDK's (com.xiaomi.ad.mediation) error: a code and message of the SDK's own; the
 * external code is the ad network's, and the stand-in has no network.
 */
package com.xiaomi.ad.mediation;

public class MMAdError {
    public int errorCode;
    public String externalErrorCode = "";
    public String errorMessage;

    public MMAdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return "MMAdError{" + errorCode + " " + errorMessage + "}";
    }
}
