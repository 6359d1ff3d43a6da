package app.crash;

import com.uc.crashsdk.export.ICrashClient;

/** The client that AnalyticsTracker hands to the crash SDK when it starts. */
public class CrashReporter implements ICrashClient {
}
