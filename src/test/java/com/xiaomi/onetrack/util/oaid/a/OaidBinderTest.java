/*
 * Checks the asInterface of f.Stub: a plain Binder comes back wrapped in an f.Proxy, while the
 * stub passed to itself comes back unchanged.
 */
package com.xiaomi.onetrack.util.oaid.a;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.IBinder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OaidBinderTest {

    @Test
    public void remoteBinderGetsAProxyAndLocalOneItself() {
        f.Stub local = new f.Stub() {
            @Override
            public String a() {
                return "oaid";
            }

            @Override
            public IBinder asBinder() {
                // asBinder returns the stub itself, so the same object serves as both the binder
                // and the expected interface.
                return this;
            }
        };
        // A binder from another process has no local interface.
        assertTrue(local.asInterface(new Binder()) instanceof f.Proxy);
        assertSame(local, local.asInterface(local));
    }
}
