package app.identity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.text.TextUtils;
import android.util.Log;
import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;


@RunWith(RobolectricTestRunner.class)
public class DeviceIdManagerTest {

    @Test
    public void generatesStoresAndReturnsTheSameIdNextTime() {
        // LogPrinterImpl:47-48 cuts the class name at a hidden separator when the hidden log tag is loggable
        ShadowLog.setLoggable("", Log.ASSERT + 1);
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
