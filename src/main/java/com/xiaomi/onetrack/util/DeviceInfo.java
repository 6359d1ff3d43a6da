/*
 * Static readers of device facts for events and requests: Build fields, screen state, process
 * name, SIM operator and country, the region, and whether Data Saver bars network use now. Readers
 * that go through a system service reach it through AppContext's context. They return "" or false
 * on failure instead of throwing.
 */
package com.xiaomi.onetrack.util;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.xiaomi.onetrack.context.AppContext;

import java.io.FileInputStream;
import java.util.Locale;

/** Device facts put into events and requests, and whether the device allows network use now. */
public class DeviceInfo {
    private static final String TAG = "DeviceInfo";
    /**
     * Country code compared case-insensitively by the international checks below.
     */
    private static final String HOME_REGION = "CN";

    private DeviceInfo() {
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getDevice() {
        return Build.DEVICE;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getBuildVersion() {
        return Build.ID;
    }

    public static String getRomVersion() {
        return Build.DISPLAY;
    }

    public static String getMiuiVersion() {
        return Build.VERSION.INCREMENTAL;
    }

    /** "1" while the screen is on, "0" while it is off. */
    public static String getDeviceState() {
        // "" when the service call fails, for example before AppContext.init.
        try {
            PowerManager pm = (PowerManager) AppContext.getContext().getSystemService(Context.POWER_SERVICE);
            return pm != null && pm.isInteractive() ? "1" : "0";
        } catch (Exception e) {
            return "";
        }
    }

    public static String getProcessName() {
        // API 28 and later provide Application.getProcessName; older systems read the name from
        // /proc.
        if (Build.VERSION.SDK_INT >= 28) {
            return Application.getProcessName();
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream("/proc/self/cmdline");
            // /proc/self/cmdline holds the name followed by a NUL. Only the first 256 bytes are
            // read, so a longer name is cut short.
            byte[] buf = new byte[256];
            int n = in.read(buf);
            int len = 0;
            // Stops at the first NUL, so "com.example:push\0" gives "com.example:push". An empty
            // file makes read return -1, so len stays 0 and the result is "".
            while (len < n && buf[len] != 0) {
                len++;
            }
            return new String(buf, 0, len);
        } catch (Exception e) {
            return "";
        } finally {
            // Runs on every path; when the open failed, in is null and closeQuietly skips it.
            IOUtils.closeQuietly(in);
        }
    }

    private static TelephonyManager telephony() {
        Context context = AppContext.getContext();
        return context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /** The operator of the SIM (MCC and MNC), "" without one. */
    public static String getSimInfo() {
        try {
            TelephonyManager tm = telephony();
            // A missing service and a null operator both give "".
            String operator = tm == null ? null : tm.getSimOperator();
            return operator == null ? "" : operator;
        } catch (Exception e) {
            return "";
        }
    }

    private static String simCountry() {
        try {
            TelephonyManager tm = telephony();
            String iso = tm == null ? null : tm.getSimCountryIso();
            // Upper-cased with Locale.US so that "cn" becomes "CN" whatever the device's language.
            return iso == null ? "" : iso.toUpperCase(Locale.US);
        } catch (Exception e) {
            return "";
        }
    }

    /** The country of the device's language setting. */
    public static String getRegion() {
        // Can be "" when the default locale has no country.
        return Locale.getDefault().getCountry();
    }

    /** The SIM's country, else the language setting's. */
    public static String getRegionCode() {
        String sim = simCountry();
        // Example: SIM "us" with locale zh_CN gives "US"; no SIM country with locale en_GB gives
        // "GB".
        return TextUtils.isEmpty(sim) ? getRegion() : sim;
    }

    /** The region comes from the system (the SIM) when it reports one, else from the app's configuration. */
    public static boolean useSystemRegion() {
        // True exactly when getRegionCode takes its answer from the SIM.
        return !TextUtils.isEmpty(simCountry());
    }

    public static boolean isInternationalRegion() {
        // Uses the SIM-first region, so SIM "us" makes this true even with a zh_CN locale.
        return !HOME_REGION.equalsIgnoreCase(getRegionCode());
    }

    public static boolean isInternational() {
        // Uses only the locale's country, so that same device gives false here.
        return !HOME_REGION.equalsIgnoreCase(getRegion());
    }

    public static boolean isInternationalBuild() {
        return isInternational();
    }

    /**
     * True means: do not touch the network now (Data Saver restricts this app's background data on
     * a metered network). The tag names the asking job in the log.
     */
    public static boolean isRestricted(String tag) {
        boolean restricted = false;
        try {
            Context context = AppContext.getContext();
            ConnectivityManager cm = context == null ? null : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // All four must hold: a manager exists, API is 24 or later (where the status call
            // exists), the active network is metered, and Data Saver is enabled for this app. A
            // whitelisted app gets a different status and is not restricted.
            restricted = cm != null && Build.VERSION.SDK_INT >= 24 && cm.isActiveNetworkMetered()
                    && cm.getRestrictBackgroundStatus() == ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED;
        } catch (Exception e) {
            // A failed query is logged and counts as not restricted.
            Logger2.warn(TAG, "network state unknown", e);
        }
        if (restricted) {
            Logger2.debug(TAG, "network restricted for " + tag);
        }
        return restricted;
    }

    public static boolean isDisabled(String tag) {
        return isRestricted(tag);
    }

    public static boolean isEnabled(String tag) {
        return isRestricted(tag);
    }

    public static boolean getBoolean(String tag) {
        return isRestricted(tag);
    }
}
