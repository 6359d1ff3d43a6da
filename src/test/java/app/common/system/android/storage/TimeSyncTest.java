package app.common.system.android.storage;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimeSyncTest {

    @Test
    public void withNoTimeServerTheServerDateIsTheDeviceClock() throws Exception {
        TimeSync sync = TimeSync.getInstance();
        sync.syncTime();
        Thread.sleep(100);
        long before = System.currentTimeMillis();
        long serverTime = sync.getServerDate().getTime();
        long after = System.currentTimeMillis();
        System.out.println("server date " + sync.getServerDate() + ", device clock " + new java.util.Date(after));
        assertFalse(sync.synced);
        assertTrue(before <= serverTime && serverTime <= after);
    }
}
