/*
 * Separates the two checks in PermissionUtils. hasPermissionInManifest looks at what the package
 * declares, and hasAllPermissions at what is granted at run time, answering true only when every
 * named permission is granted. Grants are set through Robolectric's shadow application, and the
 * second test installs a package that requests no permissions, so the declared check must answer
 * false for it.
 */
package app.common.system.android.storage;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageInfo;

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

        // INTERNET is declared but denied here, so one missing grant out of the two makes the
        // combined check false.
        shadowOf(app).denyPermissions(Manifest.permission.INTERNET);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        assertFalse(PermissionUtils.hasAllPermissions(app, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.INTERNET));
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
        assertTrue(PermissionUtils.hasAllPermissions(app, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.INTERNET));
    }

    @Test
    public void aPackageThatRequestsNoPermissionsDeclaresNone() {
        Application app = RuntimeEnvironment.getApplication();
        final PackageInfo bare = new PackageInfo();
        bare.packageName = "com.example.bare";
        shadowOf(app.getPackageManager()).installPackage(bare);
        // The wrapper makes the context report the bare package's name, so the manifest check
        // reads that package's info, whose requestedPermissions array is null and must count as
        // nothing declared.
        Context context = new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return bare.packageName;
            }
        };
        assertFalse(PermissionUtils.hasPermissionInManifest(context, Manifest.permission.INTERNET));
    }
}
