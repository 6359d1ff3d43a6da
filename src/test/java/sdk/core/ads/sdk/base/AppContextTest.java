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
        AppContext.secondaryKey = null;
        AppContext.onShow().tertiaryKey("", impression("ad-1"));
        AppContext.onShow().tertiaryKey("", impression("ad-2"));
        AppContext.onShow().tertiaryKey("", impression("ad-1")); // the same id again: its entry is updated
        assertEquals(2, AppContext.secondaryKey.length());

        AppContext.secondaryKey = null;
        AppContext.onShow().denaryKey();
        assertEquals(2, AppContext.secondaryKey.length());
        assertTrue(AppContext.secondaryKey.toString().contains("ad-2"));
    }
}
