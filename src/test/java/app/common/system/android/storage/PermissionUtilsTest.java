package app.common.system.android.storage;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PermissionUtilsTest {

    @Test
    public void declaredIsNotGrantedUntilTheUserGrantsIt() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(PermissionUtils.hasPermissionInManifest(app, Manifest.permission.INTERNET));
        assertFalse(PermissionUtils.hasPermissionInManifest(app, Manifest.permission.CAMERA));

        shadowOf(app).denyPermissions(Manifest.permission.INTERNET);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        assertFalse(PermissionUtils.hasAllPermissions(app, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.INTERNET));
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
        assertTrue(PermissionUtils.hasAllPermissions(app, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.INTERNET));
    }
}
