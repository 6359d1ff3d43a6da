/*
 * Round-trips each value type through MmkvStore's static helpers, then checks that remove drops a
 * single key and clear drops every key still left.
 */
package app.common.system.android.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MmkvStoreTest {

    @Test
    public void writesAndReadsThroughTheStoreAcrossInstances() {
        MmkvStore.putString("name", "Ann");
        MmkvStore.putInt("level", 3);
        MmkvStore.putLong("time", 42L);
        MmkvStore.putBoolean("done", true);
        MmkvStore.putFloat("ratio", 0.5f);

        // each call opens a new MMKV instance on the same store
        assertEquals("Ann", MmkvStore.getString("name", null));
        assertEquals(3, MmkvStore.getInt("level", 0));
        assertEquals(42L, MmkvStore.getLong("time", 0));
        assertTrue(MmkvStore.getBoolean("done", false));
        // A delta of zero works here because 0.5 is exact in binary float, so the stored value
        // must come back unchanged.
        assertEquals(0.5f, MmkvStore.getFloat("ratio", 0), 0);

        MmkvStore.remove("name");
        assertFalse(MmkvStore.contains("name"));
        // clear empties the whole store, so level, which was never removed on its own, is gone as
        // well.
        MmkvStore.clear();
        assertFalse(MmkvStore.contains("level"));
    }
}
