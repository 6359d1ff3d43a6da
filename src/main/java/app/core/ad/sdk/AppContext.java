/*
 * An immutable holder for an ad error or click detail: our code and message next to the ad SDK's.
 * AdManagerHolder copies the four fields into a record, and toString prints them as code msg
 * (sdkCode sdkMsg).
 */
package app.core.ad.sdk;

/** What came with an ad event: an error's codes and messages, ours and the ad SDK's. */
public class AppContext {
    public final String code;
    public final String msg;
    public final String sdkCode;
    public final String sdkMsg;

    public AppContext(String code, String msg, String sdkCode, String sdkMsg) {
        this.code = code;
        this.msg = msg;
        this.sdkCode = sdkCode;
        this.sdkMsg = sdkMsg;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getSdkCode() {
        return sdkCode;
    }

    public String getSdkMsg() {
        return sdkMsg;
    }

    @Override
    public String toString() {
        // Null fields print as the word null.
        return code + " " + msg + " (" + sdkCode + " " + sdkMsg + ")";
    }
}
