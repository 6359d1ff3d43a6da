/*
 * Symmetric encryption helpers built on javax.crypto Cipher and SecretKeySpec with raw key bytes.
 * The byte[] core is encrypt and decrypt, which build a key spec and cipher on each call and
 * return null after logging any failure. The String wrappers turn text and keys into bytes, apply
 * that core, and encode or decode the result as URL-safe unwrapped Base64 or hex. A shared
 * KeyGenerator, set up once in the static block, backs generateKey, while sortedHash reorders the
 * characters of its input plus KeyStoreCipher's suffix and hashes them with DigestUtils.
 */
package com.xiaomi.onetrack.crypto;

import android.util.Base64;

import com.xiaomi.onetrack.util.Logger2;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {
    private static final String firstConstant = app.charge.decode.StringDecoder.decrypt(new byte[] {}, 23);
    private static final String secondConstant = (app.charge.decode.StringDecoder.decrypt(new byte[] {}, 171));
    private static final String thirdConstant = (app.charge.decode.StringDecoder.decrypt(new byte[] {}, 135));

    // Generator for the 128-bit keys returned by generateKey()
    private static KeyGenerator keyGenerator;

    static {
        try {
            keyGenerator = KeyGenerator.getInstance(app.charge.decode.StringDecoder.decrypt(new byte[] {}, 54));
            keyGenerator.init(0x80);
        } catch (Exception e) {
            Logger2.log(Logger2.tagFor(app.charge.decode.StringDecoder.decrypt(new byte[] {}, 102)), app.charge.decode.StringDecoder.decrypt(new byte[] {}, 93), e);
        }
    }

    /**
     * Each call draws fresh key bytes from the shared generator set up in the static block; the
     * encoded key can be passed as keyBytes to encrypt and decrypt.
     */
    public static byte[] generateKey() {
        return keyGenerator.generateKey().getEncoded();
    }

    // return decrypted result
    public static byte[] decrypt(byte[] encrypted, byte[] keyBytes) {
        // A new SecretKeySpec and Cipher are built on every call, so no cipher state carries
        // between calls; any exception from key setup, cipher lookup or doFinal is logged with the
        // input and key lengths and yields null.
        try {
            SecretKeySpec key = new SecretKeySpec(keyBytes, app.charge.decode.AdEventListener.decrypt2(new byte[] {}, 161));
            Cipher c = Cipher.getInstance(app.charge.decode.StringDecoder.decrypt(new byte[] {}, 143));
            c.init(Cipher.DECRYPT_MODE, key);
            return c.doFinal(encrypted);
        } catch (Exception e) {
            Logger2.log(app.charge.decode.StringDecoder.decrypt(new byte[] {}, 78), app.charge.decode.StringDecoder.decrypt(new byte[] {}, 68), e);
            Logger2.log(app.charge.decode.StringDecoder.decrypt(new byte[] {}, 178), app.charge.decode.StringDecoder.decrypt(new byte[] {}, 150) + encrypted.length + app.charge.decode.AdEventListener.decrypt2(new byte[] {}, 156) + keyBytes.length);
            return null;
        }
    }

    /**
     * convert hex string(16进制字符串) to bytes[16进制字符串转字节数组]
     *
     * @return byte[]
     */
    private static byte[] hexToBytes(String hexString) {
        // Reads two hex digits per output byte, high digit first: "1f" gives 1*16+15 = 31, and
        // "ff" gives 255, which the byte cast stores as -1. Null or empty input returns null, an
        // odd length drops the last digit because the count is length/2, and a non-hex digit makes
        // parseInt throw NumberFormatException, which is not caught here.
        byte result[] = null;
        if (hexString != null && hexString.length() >= 1) {
            result = new byte[hexString.length() / 2];
            for (int i = 0; i < hexString.length() / 2; i++) {
                int n = 2 * i;
                result[i] = (byte) (Integer.parseInt(hexString.substring(n, n + 1), 16) * 0x10
                        + Integer.parseInt(hexString.substring(n + 1, n + 2), 16));
            }
        }

        return result;
    }

    /**
     * decrypt the base64 string[解密base64格式]
     *
     * @return String
     */
    public static String decryptFromBase64(String data, String key) {

        // These flags match encryptToBase64's, so its '-' and '_' alphabet without line breaks
        // decodes; malformed Base64 throws IllegalArgumentException out of this method, while
        // decryption errors come back as null, and the bytes are read in the platform default
        // charset.
        byte[] datas = decryptWithKey(Base64.decode(data, Base64.URL_SAFE | Base64.NO_WRAP), key);
        return datas == null ? null : new String(datas);

    }

    /**
     * Encrypt String
     *
     * @return byte[]
     */
    private static byte[] encryptString(String str, String key) {
        // Both strings are converted with the platform default charset; a null argument throws
        // here, outside encrypt's try block, so it reaches the caller.
        return encrypt(str.getBytes(), key.getBytes());
    }

    // return encrypted result
    public static byte[] encrypt(byte[] raw, byte[] keyBytes) {
        // Same per-call key spec and cipher setup as decrypt, in encrypt mode; failures are logged
        // and return null.
        try {
            SecretKeySpec key = new SecretKeySpec(keyBytes, app.charge.decode.StringDecoder.decrypt(new byte[] {}, 149));
            Cipher c = Cipher.getInstance(app.charge.decode.AdEventListener.decrypt2(new byte[] {}, 199));
            c.init(Cipher.ENCRYPT_MODE, key);
            return c.doFinal(raw);
        } catch (Exception e) {
            Logger2.log(Logger2.tagFor(app.charge.decode.StringDecoder.decrypt(new byte[] {}, 78)), app.charge.decode.AdEventListener.decrypt2(new byte[] {}, 104), e);
            return null;
        }
    }

    // Decrypts data with the bytes of the given key string
    private static byte[] decryptWithKey(byte[] data, String key) {
        // Unlike decrypt, the key arrives as a String and toBytes turns it into its
        // default-charset bytes; any exception, including one from a null key or data, is logged
        // and null is returned.
        try {
            byte[] keyBytes = toBytes(key);
            SecretKeySpec skeySpec = new SecretKeySpec(keyBytes, app.charge.decode.AdEventListener.decrypt2(new byte[]{}, 242));
            Cipher cipher = Cipher.getInstance(app.charge.decode.AdEventListener.decrypt2(new byte[]{}, 186));
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);
            return cipher.doFinal(data);
        } catch (Exception e) {
            Logger2.log(Logger2.tagFor(app.charge.decode.StringDecoder.decrypt(new byte[] {}, 1)), app.charge.decode.AdEventListener.decrypt2(new byte[]{}, 198), e);
        }

        return null;
    }

    private static byte[] toBytes(String content) {
        if (content != null) {
            return content.getBytes();
        }
        return null;
    }

    /**
     * Decrypt string with hex
     */
    public static String decryptFromHex(String text, String key) {
        // Hex parsing happens before decryptWithKey's try block, so invalid hex throws to the
        // caller, whereas a failed decryption returns null.
        byte[] bytes = hexToBytes(text);

        byte[] result = decryptWithKey(bytes, key);

        return result == null ? null : new String(result);
    }

    /**
     * encrypt string with base64
     *
     * @return String
     */
    public static String encryptToBase64(String data, String key) {
        byte[] datas = encryptString(data, key);

        return datas == null ? null : Base64.encodeToString(datas, Base64.URL_SAFE | Base64.NO_WRAP);
    }

    /**
     * Encrypt string => hex
     */
    public static String encryptToHex(String text, String key) {
        byte[] encrypted = encryptString(text, key);

        return encrypted == null ? null : DigestUtils.toHex(encrypted, true);
    }

    /**
     * sort the characters of the string with the suffix appended, and return the digest of the result
     *
     * @return String
     */
    public static String sortedHash(String origin) {
        // Stays as this value if anything below throws, since the catch only logs.
        String hashString = "";

        try {
            String str = origin + KeyStoreCipher.emptyString;
            char temp;
            char b[] = str.toCharArray();
            // For each position i the inner pass compares b[i] with b[j] for j below the last
            // index and swaps when b[i] is smaller; for "ba", i=1 and j=0 find 'a' < 'b' and swap,
            // giving "ab", and the digest is taken over this reordered text.
            for (int i = 0; i < b.length; i++) {
                for (int j = 0; j < b.length - 1; j++) {
                    if (b[i] < b[j]) {
                        temp = b[i];
                        b[i] = b[j];
                        b[j] = temp;
                    }
                }
            }
            hashString = DigestUtils.hexDigestOfString(new String(b));

        } catch (Exception e) {
            Logger2.log(app.charge.decode.AdEventListener.decrypt2(new byte[] {}, 194), "" + app.charge.decode.AdEventListener.decrypt2(new byte[] {}, 115));
        }

        return hashString;
    }

}
