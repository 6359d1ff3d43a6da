/*
 * Checks what DeviceIdManager stores: generateDeviceId fills in both an id and its source, and a
 * second manager reading from storage gets back the source rather than the generated id.
 */
package app.identity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.text.TextUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class DeviceIdManagerTest {

    @Test
    public void theStoredIdIsOverwrittenByItsSource() {
        DeviceIdManager manager = new DeviceIdManager();
        manager.generateDeviceId();
        String generated = manager.deviceId;
        assertFalse(TextUtils.isEmpty(generated));
        assertFalse(TextUtils.isEmpty(manager.idSource));

        // id and source are stored under the same hidden key (DeviceIdManager:137-138): the source, stored second,
        // is what a new manager reads back as the id
        String stored = new DeviceIdManager().getDeviceId();
        // A fresh instance carries none of the first one's fields, so the value it returned was
        // read from storage.
        assertEquals(manager.idSource, stored);
        assertNotEquals(generated, stored);
    }
}
