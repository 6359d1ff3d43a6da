/*
 * Protects short strings with an asymmetric key pair kept in a platform KeyStore.
 * encryptWithKeyStore and decryptWithKeyStore each load the store and call ensureKeyPair to create
 * the pair when its alias is missing, then encrypt with the certificate's public key or decrypt
 * with the private key, using standard Base64 text as the ciphertext form. ensureKeyPair picks a
 * creation path by API level: none below JELLY_BEAN_MR2, KeyPairGeneratorSpec before M, and a
 * reflectively built spec from M on. Both public methods are synchronized on the class, so key
 * creation and use in one cannot interleave with the other.
 */
package com.xiaomi.onetrack.crypto;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.util.Base64;

import com.xiaomi.onetrack.util.Logger2;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.crypto.Cipher;
import javax.security.auth.x500.X500Principal;

public class KeyStoreCipher {

    private static final String keystoreType = app.charge.decode.StringDecoder.decrypt(new byte[] {}, 252);
    private static final String secondConstant = app.charge.decode.AdEventListener.decrypt2(new byte[] {}, 153);
    private static final String thirdConstant = app.charge.decode.AdEventListener.decrypt2(new byte[] {}, 42);
    public static final String emptyString = newEmptyString();
    private static final String firstConstant = app.charge.decode.StringDecoder.decrypt(new byte[] {}, 137);

    public synchronized static String encryptWithKeyStore(Context context,
                                                          String stringToEncrypt) throws Exception {

        // Encrypt the characters
        Cipher cipher = Cipher.getInstance(app.charge.decode.AdEventListener.decrypt2(new byte[] {}, 64));
        // load(null) initializes the store without an input stream, which KeyStore requires before
        // any alias lookup.
        final KeyStore keyStore = KeyStore.getInstance(app.charge.decode.StringDecoder.decrypt(new byte[] {}, 252));
        keyStore.load(null);
        // Runs before the certificate lookup so that a first call creates the pair; if creation
        // was skipped or failed and the alias holds no certificate, the method returns null
        // instead of encrypting.
        ensureKeyPair(context, keyStore);
        String cipherText = null;
        Certificate cert = keyStore.getCertificate(app.charge.decode.StringDecoder.decrypt(new byte[] {}, 160));

        if (cert != null) {
            cipher.init(Cipher.ENCRYPT_MODE, cert.getPublicKey());
            // The plaintext is encoded with a named charset rather than the platform default, and
            // the Base64.DEFAULT output may contain line breaks, which the matching DEFAULT decode
            // in decryptWithKeyStore accepts.
            byte[] bytes = cipher.doFinal(stringToEncrypt.getBytes(app.charge.decode.StringDecoder.decrypt(new byte[] {}, 68)));
            cipherText = Base64.encodeToString(bytes, Base64.DEFAULT);
        }

        return cipherText;
    }

    /**
     * There is no catch here, so a missing key, malformed Base64 or a failed doFinal is thrown to
     * the caller through the declared Exception.
     */
    public synchronized static String decryptWithKeyStore(Context context, String cipherString) throws Exception {

        // Select the key
        Cipher cipher = Cipher.getInstance(app.charge.decode.AdEventListener.decrypt2(new byte[]{}, 71));
        KeyStore keyStore = KeyStore.getInstance(app.charge.decode.StringDecoder.decrypt(new byte[]{}, 89));
        keyStore.load(null);
        ensureKeyPair(context, keyStore);

        PrivateKey privateKey = (PrivateKey) keyStore.getKey(app.charge.decode.StringDecoder.decrypt(new byte[]{}, 185), null);
        cipher.init(Cipher.DECRYPT_MODE, privateKey);
        byte[] encrypted = Base64.decode(cipherString, Base64.DEFAULT);
        byte[] decrypted = cipher.doFinal(encrypted);
        // The decrypted bytes are read with a named charset rather than the platform default.
        return new String(decrypted, app.charge.decode.StringDecoder.decrypt(new byte[]{}, 209));

    }

    /**
     * Builds a String from a zero-length byte array in a named charset; if that throws, the
     * message is logged and the literal "" is used instead, so the field is never null.
     */
    private static String newEmptyString() {

        String str;
        byte[] fix = new byte[]{};
        try {
            str = new String(fix, app.charge.decode.AdEventListener.decrypt2(new byte[] {}, 108));
        } catch (Exception e) {
            Logger2.log(app.charge.decode.AdEventListener.decrypt2(new byte[] {}, 103), e.getMessage());
            str = "";
        }
        return str;
    }

    /**
     * A pair is created only when the alias is absent, so an existing pair is reused across calls.
     * Every Throwable, including reflection and linkage errors from createKeyPairReflective, is
     * logged and swallowed, so callers continue with a store that may still lack the key.
     */
    private static void ensureKeyPair(Context context, KeyStore keyStore) {
        // Generate a key pair for encryption
        try {
            if (!keyStore.containsAlias(app.charge.decode.StringDecoder.decrypt(new byte[] {}, 28))) {
                // Below API 18 there is no creation path, so the store stays without the pair.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    return;
                } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    createKeyPairPreM(context);
                } else {
                    createKeyPairReflective();
                }
            }
        } catch (Throwable e) {
            Logger2.log(app.charge.decode.AdEventListener.decrypt2(new byte[] {}, 206), app.charge.decode.AdEventListener.decrypt2(new byte[] {}, 107), e);
        }
    }

    /**
     * Generate Key Pair for API <23
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private static void createKeyPairPreM(Context context) throws KeyStoreException,
            NoSuchProviderException, NoSuchAlgorithmException,
            InvalidAlgorithmParameterException {

        // Create a start and end time, for the validity range of the key pair that's about to be
        // generated.
        Calendar start = new GregorianCalendar();
        // Validity runs from the current time to the same moment one year later.
        Calendar end = new GregorianCalendar();
        end.add(Calendar.YEAR, 1);

        // The KeyPairGeneratorSpec object is how parameters for your key pair are passed
        // to the KeyPairGenerator.
        KeyPairGeneratorSpec spec =
                new KeyPairGeneratorSpec.Builder(context)
                        .setAlias(app.charge.decode.AdEventListener.decrypt2(new byte[] {}, 160))
                        // Subject used for self-signed certificate
                        .setSubject(new X500Principal(app.charge.decode.AdEventListener.decrypt2(new byte[] {}, 226)))
                        .setSerialNumber(BigInteger.valueOf(1337)) // Serial number used for self-signed
                        // certificate of generated pair
                        .setStartDate(start.getTime())
                        .setEndDate(end.getTime())
                        .build();

        // Initialize a KeyPair generator with the algorithm and provider, then generate the pair.
        KeyPairGenerator gen = KeyPairGenerator.getInstance(
                app.charge.decode.StringDecoder.decrypt(new byte[] {}, 210), app.charge.decode.StringDecoder.decrypt(new byte[] {}, 194));
        // The spec sets the alias, certificate subject, serial number 1337 and the one-year
        // validity; initialize has to run before generateKeyPair.
        gen.initialize(spec);
        // The returned KeyPair is not kept; callers reach it afterwards only through the KeyStore
        // by alias.
        gen.generateKeyPair();
    }

    /**
     * Create the key pair through reflection
     */
    private static void createKeyPairReflective() throws ClassNotFoundException,
            NoSuchFieldException, IllegalAccessException, InvocationTargetException,
            InstantiationException, NoSuchMethodException,
            InvalidAlgorithmParameterException,
            NoSuchProviderException, NoSuchAlgorithmException, LinkageError {
        // Builds a key generation spec from constants read by reflection and generates the pair with it.
        Class<?> keyPairGeneratorSpecClass = Class.forName(app.charge.decode.AdEventListener.decrypt2(new byte[] {}, 85));

        if (keyPairGeneratorSpecClass == null) return;

        // The builder constructor takes a String first and an int second; newInstance below passes
        // a String constant and the combined flags.
        Constructor<?> builderConstructor = keyPairGeneratorSpecClass.getConstructor(
                String.class, int.class);

        Class<?> constantsClass = Class.forName(app.charge.decode.StringDecoder.decrypt(new byte[] {}, 95));

        int firstFlag = constantsClass.getDeclaredField(app.charge.decode.StringDecoder.decrypt(new byte[] {}, 147)).getInt(null);
        int secondFlag = constantsClass.getDeclaredField(app.charge.decode.StringDecoder.decrypt(new byte[] {}, 98)).getInt(null);
        // Bitwise OR combines the two int constants, so the builder receives both flag bits in one
        // argument.
        int flags = secondFlag | firstFlag;

        Object builder = builderConstructor.newInstance(app.charge.decode.AdEventListener.decrypt2(new byte[] {}, 25), flags);

        // Two String[] setters are filled from static String fields of the same constants class,
        // the first with two values and the second with one; both must be applied to the builder
        // before build is invoked.
        Method firstArraySetter = keyPairGeneratorSpecClass.getMethod(app.charge.decode.AdEventListener.decrypt2(new byte[] {}, 204), String[].class);
        firstArraySetter.invoke(builder, (Object) new String[]{
                (String) constantsClass.getDeclaredField(app.charge.decode.AdEventListener.decrypt2(new byte[]{}, 171)).get(null),
                (String) constantsClass.getDeclaredField(app.charge.decode.StringDecoder.decrypt(new byte[]{}, 240)).get(null)});

        Method secondArraySetter = keyPairGeneratorSpecClass.getMethod(app.charge.decode.AdEventListener.decrypt2(new byte[] {}, 158), String[].class);
        secondArraySetter.invoke(builder, (Object) new String[]{
                (String) constantsClass.getDeclaredField(app.charge.decode.AdEventListener.decrypt2(new byte[]{}, 190)).get(null)});

        Method buildMethod = keyPairGeneratorSpecClass.getMethod(app.charge.decode.AdEventListener.decrypt2(new byte[] {}, 78));
        // build returns the spec as a plain Object, which is handed untyped to the generator's
        // initialize.
        Object spec = buildMethod.invoke(builder);

        Class<?> keyPairGeneratorClass = Class.forName(app.charge.decode.StringDecoder.decrypt(new byte[] {}, 86));
        if (keyPairGeneratorClass == null) return;

        // getInstance is static, hence the null receiver when invoked; it takes two String
        // arguments.
        Method getInstanceMethod = keyPairGeneratorClass.getMethod(app.charge.decode.StringDecoder.decrypt(new byte[] {}, 199), String.class, String.class);
        KeyPairGenerator keyPairGenerator = (KeyPairGenerator) getInstanceMethod.invoke(null,
                app.charge.decode.StringDecoder.decrypt(new byte[] {}, 55), app.charge.decode.AdEventListener.decrypt2(new byte[] {}, 26));

        Method initializeMethod = keyPairGeneratorClass.getMethod(app.charge.decode.StringDecoder.decrypt(new byte[] {}, 228), AlgorithmParameterSpec.class);
        // Any missing class, field or method above throws out to ensureKeyPair, which logs it; as
        // in createKeyPairPreM, the generated pair itself is discarded.
        initializeMethod.invoke(keyPairGenerator, spec);

        keyPairGenerator.generateKeyPair();
    }
}
