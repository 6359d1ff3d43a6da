/*
 * Hashes strings and byte arrays with message-digest algorithms chosen by name at runtime and
 * turns the results into hex text. String inputs are first encoded with a named charset by
 * getBytesWithCharset. The bytes then go to a fresh MessageDigest from getDigestInstance or one of
 * the private factory methods. toHex and encodeHex render the result. Every path creates its own
 * MessageDigest, so no digest state is shared between calls or threads.
 */
package com.xiaomi.onetrack.crypto;

import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger2;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import app.charge.decode.obfuscated.strings.StringDecoder;
import app.charge.decode.XorCipher;

public class DigestUtils {
    private static final char[] HEX_LOWER = "0123456789abcdef".toCharArray();
    private static final char[] HEX_UPPER = "0123456789ABCDEF".toCharArray();
    private static final String DEFAULT_NAME = XorCipher.decrypt(new byte[]{}, 206);

    /**
     * Turns the checked NoSuchAlgorithmException into an unchecked RuntimeException so callers
     * need no throws clause; only the message is kept, not the exception as cause.
     */
    public static MessageDigest getDigestInstance(String algorithm) {
        try {
            return MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    public static byte[] primaryDigestBytes(String data) {
        return primaryDigestBytes(getBytesWithCharset(data, StringDecoder.decrypt2(new byte[]{}, 39)));
    }

    public static String primaryDigestHex(String data) {
        return toHex(primaryDigestBytes(data), true);
    }

    public static String tertiaryDigestHex(String data) {
        return toHex(tertiaryDigestBytes(data), true);
    }

    public static String secondaryDigestHex(String data) {
        return toHex(secondaryDigestBytes(data), true);
    }

    public static byte[] secondaryDigestBytes(String str) {
        return secondaryDigestBytes(getBytesWithCharset(str, XorCipher.decrypt(new byte[]{}, 24)));
    }

    public static byte[] tertiaryDigestBytes(String str) {
        return tertiaryDigest().digest(getBytesWithCharset(str, StringDecoder.decrypt2(new byte[]{}, 226)));
    }

    /**
     * Null or empty input returns "" without hashing; other strings use the platform default
     * charset rather than a named one.
     */
    public static String hexDigestOfString(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        return hexDigest(str.getBytes());
    }

    /**
     * Unlike the other string helpers, this always encodes as UTF-8, and a null argument throws
     * NullPointerException.
     */
    public static String md5Hex(String data) {
        return toHex(getDigestInstance("MD5").digest(data.getBytes(StandardCharsets.UTF_8)), true);
    }

    public static String primaryDigestHex(byte[] data) {
        return toHex(primaryDigestBytes(data), true);
    }

    private static MessageDigest tertiaryDigest() {
        return getDigestInstance(StringDecoder.decrypt2(new byte[]{}, 40));
    }

    public static String secondaryDigestHex(byte[] data) {
        return toHex(secondaryDigestBytes(data), true);
    }

    /**
     * Returns "" for null input, and also when getting the digest or formatting throws, after
     * logging; whatever text results is lowercased at the end.
     */
    public static String hexDigest(byte[] bytes) {
        String result = "";
        if (bytes != null) {
            try {
                MessageDigest messageDigest = MessageDigest.getInstance(
                        XorCipher.decrypt(new byte[]{}, 124));
                messageDigest.update(bytes);
                byte[] digest = messageDigest.digest();
                // BigInteger(1, digest) reads the digest as non-negative, so a leading byte with
                // its top bit set does not become a minus sign.
                result = String.format(StringDecoder.decrypt2(new byte[]{}, 8),
                        new Object[]{new BigInteger(1, digest)});
            } catch (Exception e) {
                Logger2.logError(XorCipher.decrypt(new byte[]{}, 160),
                        StringDecoder.decrypt2(new byte[]{}, 21) + e);
            }
        }
        return result.toLowerCase();
    }

    private static MessageDigest primaryDigest() {
        return getDigestInstance(StringDecoder.decrypt2(new byte[]{}, 85));
    }

    private static MessageDigest secondaryDigest() {
        return getDigestInstance(StringDecoder.decrypt2(new byte[]{}, 224));
    }

    public static byte[] secondaryDigestBytes(byte[] data) {
        return secondaryDigest().digest(data);
    }

    public static byte[] primaryDigestBytes(byte[] data) {
        return primaryDigest().digest(data);
    }

    /**
     * Output is always twice the input length; for example the bytes {0x0F, 0xA7} give "0fa7" in
     * lower case or "0FA7" in upper case.
     */
    public static String toHex(byte[] data, boolean lowerCase) {
        return new String(encodeHex(data, lowerCase ? HEX_LOWER : HEX_UPPER));
    }

    private static char[] encodeHex(byte[] data, char[] hexChars) {
        int length = data.length;
        char[] result = new char[length << 1];
        int index = 0;
        // Each byte becomes two characters: high nibble first, then low nibble.
        for (int i = 0; i < length; i++) {
            int index2 = index + 1;
            // Masking with 240 keeps the sign of a negative byte out of the index: byte 0xA7 is
            // the int -89, and (-89 & 240) >>> 4 is 10, which selects 'a'.
            result[index] = hexChars[(data[i] & 240) >>> 4];
            index = index2 + 1;
            result[index2] = hexChars[data[i] & 15];
        }
        return result;
    }

    /**
     * A null string or an unsupported charset yields null rather than an exception, and that null
     * is handed on to the digest call.
     */
    private static byte[] getBytesWithCharset(String data, String charsetName) {
        if (data == null) {
            return null;
        }
        try {
            return data.getBytes(charsetName);
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }
}
