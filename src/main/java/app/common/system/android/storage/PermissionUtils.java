package app.common.system.android.storage;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Permission utils
 */
public class PermissionUtils {
    /**
     * Check that a specific permission is declared in the manifest of an application.
     *
     * @param ctx        The context object.
     * @param permission The permission that is being tested for. Usually the string constant <code>android.Manifest.permission.*</code>.
     * @return Returns <code>true</code> if the permission is declared in the manifest of the given application, otherwise <code>false</code>.
     */
    public static boolean hasPermissionInManifest(final Context ctx, String permission) {
        try {
            final PackageInfo pkgInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), PackageManager.GET_PERMISSIONS);
            final String[] permissions = pkgInfo.requestedPermissions;
            if (permissions == null) {
                return false;
            }
            for (String p : permissions) {
                if (p.contains(permission)) {
                    return true;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }

    /**
     * Check that all given permissions have been granted by verifying that each entry in the
     * given array is of the value {@link PackageManager#PERMISSION_GRANTED}.
     *
     * @param ctx         The context object.
     * @param permissions The permissions to be checked.
     * @return Returns <code>true</code> if all permissions are granted for this application.
     */
    public static boolean hasAllPermissions(final Context ctx, String... permissions) {
        for (String permission : permissions) {
            if (!PermissionUtils.hasPermission(ctx, permission)) {
                return false;
            } // end if
        } // end for
        return true;
    } // end hasAllPermissions()


    /**
     * Requests the given permissions from the activity; failures are ignored.
     *
     * @param activity will be sent to requestPermissions method.
     */
    public static void requestPermissions(final Activity activity, String... permissions) {

        if (permissions != null && permissions.length > 0) {
            try {
                ActivityCompat.requestPermissions(activity, permissions, 1);
            } catch (Exception ignore) {
            }
        }

    } // end requestPermissions

    /**
     * Determine that runtime permission supported at this device or no.
     */
    public static boolean isRuntimePermissionSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }


    /**
     * Check that a specific permission is currently granted to your application.
     *
     * @param ctx        The context object.
     * @param permission The permission that is being tested for. Usually the string constant <code>android.Manifest.permission.*</code>.
     * @return Returns <code>true</code> if the permission is currently granted to your application, otherwise <code>false</code>.
     */
    public static boolean hasPermission(final Context ctx, String permission) {
        boolean hasPermission = false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hasPermission = (ContextCompat.checkSelfPermission(ctx, permission) == PackageManager.PERMISSION_GRANTED);
        } else {
            hasPermission = ctx.getPackageManager().checkPermission(permission, ctx.getPackageName()) == PackageManager.PERMISSION_GRANTED;
        }

        return hasPermission;
    } // end hasPermission()
    //===========================================================================


}
