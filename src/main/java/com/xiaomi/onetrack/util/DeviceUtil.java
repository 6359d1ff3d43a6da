/*
 * Static readers of device identifiers; each turns a missing permission, a missing value or a
 * failure into "". getSupportFlag combines them into a bit mask of which ids the device gives. It
 * asks the IMEI reader, OaidProvider and the advertising-id reader in turn.
 */
package com.xiaomi.onetrack.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.xiaomi.onetrack.context.AppContext;
import com.xiaomi.onetrack.util.oaid.OaidProvider;

/** Device ids put into events and requests; "" where the device does not give one. */
public class DeviceUtil {
    /**
     * Bits of getSupportFlag's mask; they are distinct powers of two, so they combine with |.
     */
    private static final int FLAG_IMEI = 1;
    private static final int FLAG_OAID = 2;
    private static final int FLAG_GAID = 4;

    private DeviceUtil() {
    }

    /** The device's Android id. */
    public static String getDeviceId() {
        try {
            String id = Settings.Secure.getString(AppContext.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            // A null setting becomes "".
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getModel() {
        return DeviceInfo.getModel();
    }

    public static String getSdkVersion() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    /** The IMEI where the app may read it (before Android 10, with the phone-state permission). */
    @SuppressWarnings({"deprecation", "MissingPermission"})
    public static String getImei(Context context) {
        // Returns "" before any telephony call if there is no context, the API is 29 or later, or
        // the phone-state permission is not granted to this process.
        if (context == null || Build.VERSION.SDK_INT >= 29
                || context.checkPermission(Manifest.permission.READ_PHONE_STATE, Process.myPid(), Process.myUid())
                != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // API 26 added getImei; older systems only have getDeviceId.
            String imei = Build.VERSION.SDK_INT >= 26 ? tm.getImei() : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    /** The advertising id: the app carries no advertising-id provider, so there is none. */
    public static String getGaid(Context context) {
        // Always "", so getSupportFlag never sets bit 4.
        return "";
    }

    /** Which ids this device gives: IMEI 1, OAID 2, advertising id 4. */
    public static int getSupportFlag() {
        Context context = AppContext.getContext();
        // Example: a readable IMEI and a present OAID give 1 | 2 = 3; neither gives 0.
        int flag = 0;
        if (!TextUtils.isEmpty(getImei(context))) {
            flag |= FLAG_IMEI;
        }
        if (!TextUtils.isEmpty(OaidProvider.getInstance().getOaid(context))) {
            flag |= FLAG_OAID;
        }
        if (!TextUtils.isEmpty(getGaid(context))) {
            flag |= FLAG_GAID;
        }
        return flag;
    }
}
