package com.xiaomi.gamecenter.sdk.utils;

import java.math.BigInteger;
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
            throw new IllegalStateException(e);
        }
    }

    public static String digestString(byte[] data) {
        return String.format("%032x", new BigInteger(1, digest(data)));
    }

    public static String hexDigest(byte[] data) {
        return digestString(data);
    }
}
