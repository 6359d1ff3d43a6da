/*
 * Writes strings, ints, longs, booleans, a nested map and a string set through PrefsUtils after
 * init, then reads each one back. In the paired put and get calls, the first argument is a prefix
 * joined to the key.
 */
package app.common.system.android.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefsUtilsTest {

    @Test
    public void readsBackWhatWasWritten() {
        PrefsUtils.init(RuntimeEnvironment.getApplication());
        PrefsUtils.putString2("p_", "name", "Ann");
        PrefsUtils.putInt2("p_", "level", 7);
        // This long is beyond the int range, so it reads back equal only if it was stored as a
        // long.
        PrefsUtils.putLong2("p_", "time", 1234567890123L);
        PrefsUtils.putBoolean2("p_", "done", true);
        assertEquals("Ann", PrefsUtils.getString("p_", "name", null));
        assertEquals(7, PrefsUtils.getInt("p_", "level", 0));
        assertEquals(1234567890123L, PrefsUtils.getLong("p_", "time", 0));
        assertTrue(PrefsUtils.getBoolean("p_", "done", false));
        assertTrue(PrefsUtils.contains("p_", "name"));
        // An empty prefix with the key p_name finds the value written under prefix p_ and key
        // name, showing the two are simply concatenated.
        assertEquals("Ann", PrefsUtils.getString("", "p_name", null));

        Map<String, Map<String, String>> map = new HashMap<>();
        map.put("a", Collections.singletonMap("x", "1"));
        PrefsUtils.putMap("nested", map);
        assertEquals("1", PrefsUtils.getNestedMap("nested").get("a").get("x"));

        PrefsUtils.putStringSet2("set", Collections.singleton("s"));
        assertEquals(Collections.singleton("s"), PrefsUtils.getStringSet("set", null));
    }
}
