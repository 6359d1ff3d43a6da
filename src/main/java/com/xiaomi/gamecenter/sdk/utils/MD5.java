/*
 * Wraps MessageDigest's MD5, returning either the 16 raw bytes or their hex text.
 */
package com.xiaomi.gamecenter.sdk.utils;

import com.xiaomi.onetrack.crypto.DigestUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests of byte arrays, as bytes or as 32 lowercase hex characters.
 */
public class MD5 {

    public static byte[] digest(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this only turns the checked exception into
            // an unchecked one.
            throw new IllegalStateException(e);
        }
    }

    public static String digestString(byte[] data) {
        return DigestUtils.toHex(digest(data), true);
    }

    /**
     * hexDigest gives the same result as digestString.
     */
    public static String hexDigest(byte[] data) {
        return digestString(data);
    }
}
