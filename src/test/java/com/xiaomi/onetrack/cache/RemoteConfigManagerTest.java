/*
 * Checks RemoteConfigManager's interval map before any remote configuration arrives, and how
 * Settings2.getTimeout derives an upload type's wait from that map.
 */
package com.xiaomi.onetrack.cache;

import static org.junit.Assert.assertEquals;

import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.util.Logger2;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigManagerTest {

    @Test
    public void intervalsFallBackToDefaultsBeforeAnySync() {
        OneTrack.init(RuntimeEnvironment.getApplication(), new Configuration.Builder().setAppId("app-1").build());
        // Defaults in milliseconds: key 1 is one second, key 2 fifteen seconds and key 3 fifteen
        // minutes.
        Map<Integer, Integer> expected = new HashMap<>();
        expected.put(1, 1000);
        expected.put(2, 15_000);
        expected.put(3, 900_000);
        assertEquals(expected, RemoteConfigManager.getIntervalMap());

        // Upload type n waits the interval of key n + 1; a type without one waits a minute.
        assertEquals(1000, Settings2.getTimeout(0));
        assertEquals(15_000, Settings2.getTimeout(1));
        assertEquals(900_000, Settings2.getTimeout(2));
        assertEquals(60_000, Settings2.getTimeout(3));
        // With Logger2.debugMode on, getTimeout answers 0 even for a type that has an interval.
        // The flag is static, so the finally block restores it for later tests.
        Logger2.debugMode = true;
        try {
            assertEquals(0, Settings2.getTimeout(2));
        } finally {
            Logger2.debugMode = false;
        }
    }
}
