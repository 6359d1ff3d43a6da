package com.xiaomi.ad.common.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.xiaomi.ad.common.util.i;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdTest {

    @Test
    public void storesWhatTheIdProviderAnswered() {
        Context context = RuntimeEnvironment.getApplication();
        // the provider class is hidden, so it answers its "none" value, which is stored and read as no id
        assertNull(new c().a(context));
        assertEquals("", new i(context, "").a("", "absent"));
    }
}
