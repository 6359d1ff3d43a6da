package app.identity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.text.TextUtils;
import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class DeviceIdManagerTest {

    @Test
    public void generatesStoresAndReturnsTheSameIdNextTime() {
        DeviceIdManager manager = new DeviceIdManager();
        manager.generateDeviceId();
        String id = manager.getDeviceId();
        assertFalse(TextUtils.isEmpty(id));
        String source = new String(Base64.decode(manager.getEncodedIdSource(), Base64.DEFAULT));
        assertFalse(TextUtils.isEmpty(source));

        // a new manager reads the stored id back
        assertEquals(id, new DeviceIdManager().getDeviceId());
    }
}
