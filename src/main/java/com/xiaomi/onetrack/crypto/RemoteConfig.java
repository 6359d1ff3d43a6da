/*
 * Keeps one process-wide config object holding two credential strings and refreshes it from a
 * server through a key exchange. getCredentials calls getConfig, which looks in memory, then in
 * preferences decrypted with a keystore-backed cipher, and only then calls fetchConfig.
 * fetchConfig wraps a fresh AES key with RSA, posts it, and decrypts the returned payload with
 * that key. On success it updates both cachedConfig and the encrypted copy in preferences; a
 * failure returns the previous cachedConfig, which may be null.
 */
package com.xiaomi.onetrack.crypto;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.onetrack.context.AppContext;
import com.xiaomi.onetrack.net.HttpHelper;
import com.xiaomi.onetrack.util.DeviceInfo;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.PrefsUtil;
import com.xiaomi.onetrack.util.ServerConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.charge.decode.obfuscated.strings.StringDecoder;
import app.charge.decode.XorCipher;

public class RemoteConfig {
    public static final JSONObject EMPTY_CONFIG = new JSONObject();
    private static final String KEY_PRIMARY = XorCipher.decrypt(new byte[]{}, 130);
    private static final String KEY_SECONDARY = XorCipher.decrypt(new byte[]{}, 151);
    private static final String KEY_TERTIARY = XorCipher.decrypt(new byte[]{}, 197);
    private static final String KEY_QUATERNARY = XorCipher.decrypt(new byte[]{}, 126);
    /**
     * Stays null until storage or a successful fetch fills it; failed fetches leave it as it was.
     */
    private JSONObject cachedConfig = null;
    /**
     * Every getCredentials call refills and returns this same array, so an array a caller holds
     * changes when getCredentials runs again.
     */
    private String[] credentials = new String[2];
    private Context context = AppContext.getContext();

    /**
     * INSTANCE is built on first use of this holder, and JVM class initialisation guarantees that
     * happens once.
     */
    public static final class SingletonHolder {
        private static final RemoteConfig INSTANCE = new RemoteConfig();

        private SingletonHolder() {
        }

        public static RemoteConfig getInstance() {
            return INSTANCE;
        }
    }

    private RemoteConfig() {
    }

    public static RemoteConfig getInstance() {
        return SingletonHolder.getInstance();
    }

    private void logCredentialsState() {
        if (Logger2.DEBUG) {
            if (TextUtils.isEmpty(this.credentials[0]) || TextUtils.isEmpty(this.credentials[1])) {
                String msg = XorCipher.decrypt(new byte[]{}, 39);
                Logger2.logInfo(XorCipher.decrypt(new byte[]{}, 18), msg);
            } else {
                String msg = XorCipher.decrypt(new byte[]{}, 167);
                Logger2.logInfo(XorCipher.decrypt(new byte[]{}, 236), msg);
            }
        }
    }

    /**
     * A stored config is cached here only if it parsed; a fetched config is cached by fetchConfig
     * itself.
     */
    private JSONObject getConfig() {
        JSONObject config = this.cachedConfig;
        if (config == null) {
            config = loadCachedConfig();
            if (config != null) {
                this.cachedConfig = config;
            }
        }
        // Nothing in memory or storage: ask the server.
        if (config == null) {
            config = fetchConfig();
        }
        return config;
    }

    /**
     * Any failure while reading, decrypting or parsing is printed and treated as an empty store,
     * which sends getConfig on to the network.
     */
    private JSONObject loadCachedConfig() {
        try {
            String encryptedConfig = PrefsUtil.getConfigString();
            if (TextUtils.isEmpty(encryptedConfig)) {
                return null;
            }
            String decrypted = KeyStoreCipher.decryptWithKeyStore(this.context, encryptedConfig);
            return new JSONObject(decrypted);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public synchronized String[] getCredentials() {
        JSONObject config = getConfig();
        // With no config both slots become ""; optString also gives "" for a missing key, as with
        // EMPTY_CONFIG.
        this.credentials[0] = config != null ? config.optString(
                XorCipher.decrypt(new byte[]{}, 31)) : "";
        this.credentials[1] = config != null ? config.optString(
                StringDecoder.decrypt2(new byte[]{}, 141)) : "";
        logCredentialsState();
        return this.credentials;
    }

    public JSONObject fetchConfig() {
        try {
            // When this flag is set, no request is made and the shared EMPTY_CONFIG is returned
            // uncached, so later calls check the flag again.
            if (DeviceInfo.isEnabled(StringDecoder.decrypt2(new byte[]{}, 21))) {
                return EMPTY_CONFIG;
            }
            // The AES key lives only for this call and is the key used below to decrypt the
            // server's payload.
            byte[] aesKey = AesCipher.generateKey();
            byte[] keyEncrypted = RsaEncryptor.encryptWithEmbeddedKey(aesKey);
            String keyEncryptedBase64 = Base64Codec.encode(keyEncrypted);
            Map<String, String> params = new HashMap<>();
            params.put(StringDecoder.decrypt2(new byte[]{}, 248), keyEncryptedBase64);
            String response = HttpHelper.postFormSigned(
                    ServerConfig.getInstance().getBaseUrl(), params, true);
            if (TextUtils.isEmpty(response)) {
                return this.cachedConfig;
            }
            JSONObject resp = new JSONObject(response);
            int code = resp.optInt(StringDecoder.decrypt2(new byte[]{}, 131));
            JSONObject data = resp.optJSONObject(XorCipher.decrypt(new byte[]{}, 162));
            // A non-zero code or missing data object counts as a failed refresh, and the older
            // cachedConfig is kept.
            if (code != 0 || data == null) {
                return this.cachedConfig;
            }
            String payloadBase64 = data.optString(StringDecoder.decrypt2(new byte[]{}, 112));
            String storedValue = data.optString(StringDecoder.decrypt2(new byte[]{}, 49));
            if (TextUtils.isEmpty(payloadBase64) || TextUtils.isEmpty(storedValue)) {
                return this.cachedConfig;
            }
            byte[] payloadDecrypted = AesCipher.decrypt(
                    Base64Codec.decode(payloadBase64), aesKey);
            String payloadBase64Encoded = Base64Codec.encode(payloadDecrypted);
            JSONObject result = new JSONObject();
            result.put(XorCipher.decrypt(new byte[]{}, 166), payloadBase64Encoded);
            result.put(StringDecoder.decrypt2(new byte[]{}, 181), storedValue);
            this.cachedConfig = result;
            // Memory is updated before storage, so if keystore encryption or the preference write
            // throws, the catch still returns the new config.
            String encrypted = KeyStoreCipher.encryptWithKeyStore(this.context, result.toString());
            PrefsUtil.setConfigString(encrypted);
            PrefsUtil.setConfigTimestamp(System.currentTimeMillis());
            return this.cachedConfig;
        } catch (Exception e) {
            Logger2.logError(StringDecoder.decrypt2(new byte[]{}, 121),
                    XorCipher.decrypt(new byte[]{}, 72) + e.toString());
        }
        return this.cachedConfig;
    }
}
