/*
 * Computes a keyed SHA-1 MAC with javax.crypto and formats it with DigestUtils.toHex.
 */
package com.xiaomi.gamecenter.sdk.utils;

import com.xiaomi.onetrack.crypto.DigestUtils;

import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * HMAC-SHA1 of a byte array as 40 lowercase hex characters. The callers hand in a single value (a
 * signing certificate, a digest), so it is keyed with that value itself.
 */
public class HmacSHA1Encryption {

    public static String encode(byte[] data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(data, "HmacSHA1"));
            // The 20-byte MAC becomes 40 hex characters.
            return DigestUtils.toHex(mac.doFinal(data), true);
        } catch (GeneralSecurityException e) {
            // Any algorithm or key failure becomes an unchecked IllegalStateException.
            throw new IllegalStateException(e);
        }
    }
}
