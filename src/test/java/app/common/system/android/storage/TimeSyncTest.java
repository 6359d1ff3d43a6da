/*
 * Checks TimeSync's fallback when no time server answers. The sync's background task is captured
 * by swapping TaskExecutor's cached pool for a paused executor and is then run on the test thread.
 * Afterwards the server date must lie between two readings of the device clock, and synced stays
 * false.
 */
package app.common.system.android.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;

import java.util.concurrent.ExecutorService;

import app.task.TaskExecutor;

@RunWith(RobolectricTestRunner.class)
public class TimeSyncTest {

    @Test
    public void withNoTimeServerTheServerDateIsTheDeviceClock() {
        // the sync's task runs here, on the main thread, when the test lets it
        TaskExecutor executor = TaskExecutor.getInstance();
        ExecutorService pool = executor.cachedPool;
        PausedExecutorService paused = new PausedExecutorService();
        executor.cachedPool = paused;
        TimeSync sync = TimeSync.getInstance();
        try {
            sync.syncTime();
            // runAll returns the number of tasks it ran, so syncTime submitted exactly one.
            assertEquals(1, paused.runAll());
        } finally {
            // Restoring the pool in finally ensures the singleton does not keep the paused
            // executor after this test, even when an assertion fails.
            executor.cachedPool = pool;
        }
        long before = System.currentTimeMillis();
        long serverTime = sync.getServerDate().getTime();
        long after = System.currentTimeMillis();
        assertFalse(sync.synced);
        assertTrue(before <= serverTime && serverTime <= after);
    }
}
