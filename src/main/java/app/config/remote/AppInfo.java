/*
 * Reads this app's version name through one shared instance. The application comes from
 * AppContextHolder, so that holder must have its application before getVersionName is called.
 */
package app.config.remote;

import android.app.Application;
import android.content.pm.PackageManager;

import app.bootstrap.AppContextHolder;

/** This app's package details. */
public class AppInfo {

    private static final AppInfo INSTANCE = new AppInfo();

    public static AppInfo getInstance() {
        return INSTANCE;
    }

    /** The package's version name, or "" when it cannot be read. */
    public String getVersionName() {
        Application app = AppContextHolder.getInstance().getApplication();
        try {
            String name = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
            // A null versionName and a missing package both come back as "", so callers never get
            // null.
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
