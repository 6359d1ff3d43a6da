/*
 * Checks that AppContext keeps one ad entry per impression id and that loadSaved restores the
 * entries. adEntries is static, so the test nulls it before each phase. After three impressions
 * with two distinct ids, reloading must yield the same two entries.
 */
package sdk.core.ads.sdk.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppContextTest {

    private static Map<String, Object> impression(String id) {
        // the event's name and its keys are hidden (""): every value of an impression stands under ""
        Map<String, Object> map = new HashMap<>();
        map.put("", id);
        return map;
    }

    @Test
    public void theAdEntriesAreKeptOneAnIdSavedAndReloaded() throws Exception {
        // Clearing the static field first keeps entries left by earlier tests out of the count.
        AppContext.adEntries = null;
        AppContext.getInstance().onEvent("", impression("ad-1"));
        AppContext.getInstance().onEvent("", impression("ad-2"));
        AppContext.getInstance().onEvent("", impression("ad-1")); // the same id again: its entry is updated
        assertEquals(2, AppContext.adEntries.length());

        AppContext.adEntries = null;
        // Only saved data can refill the cleared field, so two entries here show that onEvent
        // persisted them, including ad-2.
        AppContext.getInstance().loadSaved();
        assertEquals(2, AppContext.adEntries.length());
        assertTrue(AppContext.adEntries.toString().contains("ad-2"));
    }
}
