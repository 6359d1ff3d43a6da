/*
 * Base64 helpers that produce no line breaks, plus the derivation of the 8-byte material behind
 * the local record key, cached after the first call.
 */
package com.xiaomi.onetrack.crypto;

import android.util.Base64;

import com.xiaomi.onetrack.context.AppContext;
import com.xiaomi.onetrack.util.DeviceUtil;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/** Base64 for keys and stored records, and the material of the local storage key. */
public class Base64Codec {
    private static final int KEY_MATERIAL_BYTES = 8;
    private static volatile byte[] keyMaterial;

    private Base64Codec() {
    }

    public static byte[] decode(String text) {
        // NO_WRAP on both encode and decode keeps the text on one line and the two calls
        // symmetric.
        return Base64.decode(text, Base64.NO_WRAP);
    }

    public static String encode(byte[] data) {
        // null gives "" instead of throwing.
        return data == null ? "" : Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * 8 bytes, the same on every call and every run on this install (a digest of the package name
     * and the device's Android id); their hex form is the key of the locally stored records.
     */
    public static byte[] generateKeyMaterial() {
        byte[] material = keyMaterial;
        // Two threads may both compute on a first call; they derive the same bytes from the same
        // seed, so either write leaves the same value cached.
        if (material == null) {
            String seed = AppContext.getContext().getPackageName() + '/' + DeviceUtil.getDeviceId();
            byte[] digest = DigestUtils.getDigestInstance("SHA-256").digest(seed.getBytes(StandardCharsets.UTF_8));
            // Keeps the first 8 of the digest's 32 bytes.
            material = Arrays.copyOf(digest, KEY_MATERIAL_BYTES);
            keyMaterial = material;
        }
        // Returns a copy, so a caller that changes its array cannot change the cached material.
        return material.clone();
    }
}
