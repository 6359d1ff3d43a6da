/*
 * Encrypts short byte arrays with an RSA public key, given either as an embedded Base64 string or
 * as raw X.509-encoded bytes. Both paths build an RSAPublicKey through a KeyFactory, set up a
 * Cipher in encrypt mode and run a single doFinal. Any failure is logged and turned into a null
 * result rather than an exception.
 */
package com.xiaomi.onetrack.crypto;

import android.os.Build;

import com.xiaomi.onetrack.util.Logger2;

import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import app.charge.decode.obfuscated.strings.StringDecoder;
import app.charge.decode.XorCipher;

public class RsaEncryptor {
    public static final String PLACEHOLDER_A = null;
    private static final String PLACEHOLDER_B = null;
    private static final String PLACEHOLDER_C = null;
    private static final String PLACEHOLDER_D = null;
    private static final String PLACEHOLDER_E = null;

    /**
     * Despite the throws clause, every exception inside is caught, so callers such as the config
     * fetch receive null instead.
     */
    public static byte[] encryptWithEmbeddedKey(byte[] data) throws Exception {
        byte[] encrypted = null;
        try {
            RSAPublicKey publicKey = decodePublicKey(XorCipher.decrypt(new byte[]{}, 74));
            // This path names a provider explicitly, while encryptWithKey lets the platform choose
            // one.
            Cipher cipher = Cipher.getInstance(
                    XorCipher.decrypt(new byte[]{}, 156),
                    StringDecoder.decrypt2(new byte[]{}, 255));
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            encrypted = cipher.doFinal(data);
        } catch (Exception e) {
            String tag = Logger2.buildTag(StringDecoder.decrypt2(new byte[]{}, 170));
            String message = XorCipher.decrypt(new byte[]{}, 117);
            Logger2.logError(tag, message, e);
        }
        return encrypted;
    }

    private static RSAPublicKey parsePublicKey(byte[] pubKeyBytes) throws Exception {
        KeyFactory keyFactory = KeyFactory.getInstance(
                StringDecoder.decrypt2(new byte[]{}, 244));
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(pubKeyBytes);
        return (RSAPublicKey) keyFactory.generatePublic(keySpec);
    }

    /**
     * pubKey must be the DER bytes of an X.509 SubjectPublicKeyInfo, not Base64 text; the key size
     * limits how much data a single call can encrypt.
     */
    public static byte[] encryptWithKey(byte[] pubKey, byte[] data) {
        byte[] encrypted = null;
        try {
            RSAPublicKey publicKey = parsePublicKey(pubKey);
            Cipher cipher = Cipher.getInstance(XorCipher.decrypt(new byte[]{}, 95));
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            encrypted = cipher.doFinal(data);
        } catch (Exception e) {
            String tag = XorCipher.decrypt(new byte[]{}, 37);
            String message = StringDecoder.decrypt2(new byte[]{}, 236);
            Logger2.logError(tag, message, e);
        }
        return encrypted;
    }

    private static RSAPublicKey decodePublicKey(String base64Key) throws Exception {
        // From API level 28 the factory is requested without naming a provider; older levels ask
        // for a named one.
        if (Build.VERSION.SDK_INT >= 28) {
            KeyFactory keyFactory = KeyFactory.getInstance(XorCipher.decrypt(new byte[]{}, 200));
            return (RSAPublicKey) keyFactory.generatePublic(
                    new X509EncodedKeySpec(Base64Codec.decode(base64Key)));
        }
        KeyFactory keyFactory = KeyFactory.getInstance(
                StringDecoder.decrypt2(new byte[]{}, 103),
                StringDecoder.decrypt2(new byte[]{}, 103));
        return (RSAPublicKey) keyFactory.generatePublic(
                new X509EncodedKeySpec(Base64Codec.decode(base64Key)));
    }
}
