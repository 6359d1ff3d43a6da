// Stand-in for the crash SDK's client interface (com.uc.crashsdk.export.ICrashClient), which no registry
// serves; the app only hands an implementation to the SDK, so it declares no members.
package com.uc.crashsdk.export;

public interface ICrashClient {
}
