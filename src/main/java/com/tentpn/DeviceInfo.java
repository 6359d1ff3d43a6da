/*
 * Gives other code device, app and network values, each through one static call. Every system
 * lookup goes through context(), which prefers the context passed to initialize and otherwise uses
 * the application from AppContextHolder, so calling initialize is optional. Ids come from three
 * places: system settings and build fields, values already kept in the MMKV store, and ids made
 * here and then stored. Many methods are aliases that just return another method's result.
 */
package com.tentpn;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.UUID;

import app.bootstrap.AppContextHolder;
import app.common.system.android.storage.HashUtils;
import app.common.system.android.storage.MmkvStore;
import app.identity.DeviceIdManager;
import com.settings.ConfigStore;
import com.xiaomi.ad.common.util.l;

/** The device's ids and values: system settings, build values and ids kept in the app's store. */
public class DeviceInfo {
    /**
     * Set by initialize; while it is null, context() falls back to the application.
     */
    private static Context context;

    public static void initialize(Context ctx) {
        context = ctx;
    }

    private static Context context() {
        return context != null ? context : AppContextHolder.getInstance().getApplication();
    }

    private static void start(Intent intent) {
        Context ctx = context();
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(intent);
    }

    /** Opens the package's page in the installed app store; false when there is none. */
    public static boolean tryOpenInstalledApp(String packageName) {
        // The result is true whenever any installed app handles the market: scheme.
        return openUri("market://details?id=" + packageName);
    }

    public static boolean openUri(String uri) {
        try {
            start(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
            return true;
        } catch (ActivityNotFoundException | NullPointerException e) {
            return false;
        }
    }

    public static byte[] hexToBytes(String hex) {
        // Each byte takes two hex digits, so an odd-length string loses its last digit. For
        // example, "0aff" gives {0x0a, (byte) 0xff}; a pair that is not hex throws
        // NumberFormatException.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    public static String toHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            // The mask turns each byte into 0..255 before formatting, so every byte prints as
            // exactly two digits: (byte) -1 gives "ff".
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    public static long getElapsedRealtime() {
        // Milliseconds since boot, including time spent in deep sleep, and not affected by changes
        // to the wall clock.
        return SystemClock.elapsedRealtime();
    }

    // ---- ids

    @SuppressLint("HardwareIds")
    public static String getDeviceId2() {
        String id = Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID);
        // The setting can be null; that case is returned as "".
        return id == null ? "" : id;
    }

    /**
     * This method and the next two all return the same ANDROID_ID value.
     */
    public static String getPrimaryDeviceId() {
        return getDeviceId2();
    }

    public static String getCandidateDeviceId() {
        return getDeviceId2();
    }

    public static String getModernDeviceId() {
        return getDeviceId2();
    }

    @SuppressWarnings("deprecation")
    public static String getLegacyDeviceId() {
        // When the serial is hidden, Build.SERIAL holds Build.UNKNOWN; that case returns "".
        return Build.UNKNOWN.equals(Build.SERIAL) ? "" : Build.SERIAL;
    }

    public static String getIdSuffix() {
        return Build.MANUFACTURER;
    }

    public static String getModernIdSuffix() {
        return Build.MODEL;
    }

    public static String getVendorName() {
        return Build.BRAND;
    }

    /** A vendor's device id, from the system property of that name. */
    public static String getVendorDeviceId(String property) {
        return l.a(property);
    }

    /** The advertising ids the app has stored (none without a vendor's id service). */
    public static String getSecondaryDeviceId() {
        return MmkvStore.getString("oaid", "");
    }

    public static String getGaid() {
        return MmkvStore.getString("gaid", "");
    }

    /** The app's device id (see DeviceIdManager). */
    public static String getDeviceId() {
        return DeviceIdManager.getInstance().getDeviceId();
    }

    public static String getActiveDeviceId() {
        return getDeviceId();
    }

    public static String getCachedDeviceId() {
        return MmkvStore.getString("device_id", "");
    }

    public static String getCachedDeviceId2() {
        // The live ANDROID_ID is used only when nothing is stored under "android_id", but it is
        // read on every call because the default argument is evaluated first.
        return MmkvStore.getString("android_id", getDeviceId2());
    }

    public static String getCachedString(String appId) {
        return MmkvStore.getString("value_" + appId, "");
    }

    /** A random id made once and kept. */
    public static String getOrCreateUniqueId() {
        String id = MmkvStore.getString("unique_id", "");
        // An empty stored value counts as missing and is replaced by a new random UUID; later
        // calls return the stored one.
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            MmkvStore.putString("unique_id", id);
        }
        return id;
    }

    public static String getUniqueId() {
        // getUniqueId and getInstallId both return this same stored UUID.
        return getOrCreateUniqueId();
    }

    public static String getSavedId() {
        return MmkvStore.getString("saved_id", "");
    }

    public static String getInstallId() {
        return getOrCreateUniqueId();
    }

    /** An id made from the device's build values when no other id is there. */
    public static String getFallbackDeviceId() {
        // nameUUIDFromBytes makes a version-3 UUID from these joined build fields. Devices with
        // identical build values therefore get the same id, and the id does not change on
        // reinstall.
        return UUID.nameUUIDFromBytes((Build.BOARD + Build.BRAND + Build.DEVICE + Build.HARDWARE
                + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT).getBytes()).toString();
    }

    public static String createFallbackId() {
        return getFallbackDeviceId();
    }

    public static String getHashedFallbackId() {
        return HashUtils.hashString(getFallbackDeviceId());
    }

    public static String getHashedDeviceId() {
        return HashUtils.hashString(getDeviceId2());
    }

    // ---- stored values

    public static int getStoredInt() {
        // Returns 0 when nothing is stored under "debug_mode".
        return MmkvStore.getInt("debug_mode", 0);
    }

    public static String getStoredString() {
        return MmkvStore.getString("user_id", "");
    }

    public static String getStoredToken() {
        return MmkvStore.getString("token", "");
    }

    public static String getConfigString() {
        return MmkvStore.getString("config", "");
    }

    // ---- system

    public static String getSystemInfo() {
        return Build.VERSION.RELEASE;
    }

    public static String getPackageName() {
        return context().getPackageName();
    }

    public static String getAppId() {
        return getPackageName();
    }

    /** The real-name server's address: its base (the setting "realname.server") and the path parts given. */
    public static String encrypt(String path, String query) {
        // The parts are joined with no separators; a missing setting leaves just path followed by
        // query.
        return ConfigStore.getValue("realname.server") + path + query;
    }

    public static String getAppVersionName() {
        try {
            return context().getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** 2 on Wi-Fi, 1 on a mobile network, 0 without a network. */
    @SuppressWarnings("deprecation")
    public static int getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) return 0;
        // Any connected network type other than Wi-Fi, Ethernet included, counts as 1.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 2 : 1;
    }

    public static int getCarrierType() {
        TelephonyManager tm = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
        // Returns TelephonyManager's phone-type constant, or 0 when the service is missing.
        return tm == null ? 0 : tm.getPhoneType();
    }

    @SuppressWarnings("deprecation")
    public static String getWifiSsid() {
        // The service is taken from the application context, not from the given one. getSSID wraps
        // the name in double quotes when it is valid UTF-8.
        WifiManager wm = (WifiManager) context().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wm == null || wm.getConnectionInfo() == null ? "" : wm.getConnectionInfo().getSSID();
    }

    public static int getMusicVolume() {
        AudioManager am = (AudioManager) context().getSystemService(Context.AUDIO_SERVICE);
        return am == null ? 0 : am.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public static int getBatteryLevel() {
        BatteryManager bm = (BatteryManager) context().getSystemService(Context.BATTERY_SERVICE);
        // The capacity property is a percentage from 0 to 100.
        return bm == null ? 0 : bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }

    /** The battery level in percent from the last battery broadcast. */
    public static int getBatteryLevel2() {
        // Registering a null receiver for the sticky battery broadcast returns the last broadcast
        // sent and leaves no registration behind.
        Intent battery = context().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) return 0;
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // The scale check avoids dividing by zero. For example, level 45 on scale 50 gives 45 *
        // 100 / 50 = 90.
        return scale <= 0 ? 0 : battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / scale;
    }
}
