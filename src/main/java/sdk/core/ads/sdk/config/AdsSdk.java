/*
 * One shared instance whose extras map is public and mutable. Entries any caller writes are seen
 * by every later reader.
 */
package sdk.core.ads.sdk.config;

import java.util.HashMap;

/** The ad SDK's settings: the extra parameters every attribution report carries. */
public class AdsSdk {
    private static final AdsSdk instance = new AdsSdk();

    public HashMap<String, String> extras = new HashMap<>();

    public static AdsSdk getInstance() {
        return instance;
    }
}
