/*
 * Keeps one device identifier and a label for where it came from, backed by MMKV storage. It first
 * reads the identifier from storage; when it is missing or rejected by isValidId, it builds a
 * name-based UUID from a candidate string or from a chain of DeviceInfo sources. getDeviceId
 * starts this retry after a short delay, refreshDeviceId picks a candidate or falls back to
 * generateDeviceId, and the results are written back to storage together with idSource.
 * getEncodedIdSource returns idSource as Base64.
 */
package app.identity;

import android.os.Build;
import android.text.TextUtils;

import com.tentpn.DeviceInfo;

import java.util.UUID;
import java.util.regex.Pattern;

import app.bootstrap.AppContextHolder;
import app.charge.decode.StringDecoder;
import app.charge.decode.XorCipher;
import app.common.system.android.storage.Base64Codec;
import app.common.system.android.storage.LogUtils;
import app.common.system.android.storage.MmkvStore;

public class DeviceIdManager {

    public static DeviceIdManager instance = null;

    public static DeviceIdManager getInstance() {
        if (instance == null) {
            instance = new DeviceIdManager();
        }
        return instance;
    }

    /**
     * Shared by all methods: each getDeviceId and refreshDeviceId call overwrites it with the
     * stored value before deriving anything.
     */
    public String deviceId;
    public String idSource;
    /**
     * Opens the gate in refreshDeviceId once it is above zero, and nothing in this class ever
     * lowers it again.
     */
    public int retryCount;
    /**
     * Set once, on the first empty read in getDeviceId, and never cleared here, so it marks the
     * start of the waiting period.
     */
    public long lastCheckTime;

    /**
     * With force false, the generateDeviceId fallback runs only when the context has an account.
     */
    public void refreshDeviceIdQuietly(String candidateId) {
        refreshDeviceId(candidateId, false);
    }

    public void refreshDeviceId(String candidateId, boolean force) {
        // A valid stored value ends the call at once, so a stored identifier always wins over any
        // candidate.
        deviceId = MmkvStore.getString(StringDecoder.decrypt2(new byte[0], 156), "");
        if (isValidId(deviceId)) {
            return;
        }

        // The first call without a candidate only counts the attempt
        if (retryCount > 0 || !TextUtils.isEmpty(candidateId)) {
            String source = XorCipher.decrypt(new byte[0], 146);
            LogUtils.info(XorCipher.decrypt(new byte[0], 222), source + candidateId);

            if (isValidId(candidateId)) {
                idSource = StringDecoder.decrypt2(new byte[0], 230);
                // nameUUIDFromBytes is deterministic, so the same candidate text always yields the
                // same 36-character UUID across restarts.
                deviceId = UUID.nameUUIDFromBytes(candidateId.getBytes()).toString();
                MmkvStore.getMMKV().putString(XorCipher.decrypt(new byte[0], 138), deviceId);
                MmkvStore.getMMKV().putString(StringDecoder.decrypt2(new byte[0], 169), idSource);
            } else if (AppContextHolder.getContext().getAccount() != null || force) {
                generateDeviceId();
            }
            // This branch returns before the increment, so retryCount grows only on gated calls.
            return;
        }
        // Example: a first call with an empty candidate only raises retryCount from 0 to 1, and
        // the next call passes the gate.
        retryCount++;
    }

    // Tries each identifier source in turn and stores the first usable result
    public final void generateDeviceId() {
        int sdkVersion = Build.VERSION.SDK_INT;

        // The legacy source is tried only below API level 26.
        if (sdkVersion < 26) {
            // String concatenation turns a null part into the text null, so the emptiness check
            // fails only when both parts are empty.
            String id = DeviceInfo.getLegacyDeviceId() + DeviceInfo.getIdSuffix();
            if (!TextUtils.isEmpty(id)) {
                idSource = DeviceInfo.getIdSuffix() + StringDecoder.decrypt2(new byte[0], 182);
                deviceId = UUID.nameUUIDFromBytes(id.getBytes()).toString();
            }
            LogUtils.info(StringDecoder.decrypt2(new byte[0], 39), StringDecoder.decrypt2(new byte[0], 78) + id);
        }

        // Each later step runs only while the previous result still fails isValidId, so the first
        // usable source wins.
        if (!isValidId(deviceId)) {
            String id = DeviceInfo.getPrimaryDeviceId();
            if (!TextUtils.isEmpty(id)) {
                // Unlike the other steps, the label here is built from the identifier itself
                // rather than from the suffix.
                idSource = id + XorCipher.decrypt(new byte[0], 62);
                deviceId = UUID.nameUUIDFromBytes(id.getBytes()).toString();
            }
            LogUtils.info(StringDecoder.decrypt2(new byte[0], 187), StringDecoder.decrypt2(new byte[0], 251) + id);
        }

        if (!isValidId(deviceId)) {
            String id = DeviceInfo.getSecondaryDeviceId();
            if (!TextUtils.isEmpty(id)) {
                idSource = id + StringDecoder.decrypt2(new byte[0], 229);
                deviceId = UUID.nameUUIDFromBytes(id.getBytes()).toString();
            }
            LogUtils.info(XorCipher.decrypt(new byte[0], 96), StringDecoder.decrypt2(new byte[0], 230) + id);
        }

        if (!isValidId(deviceId)) {
            String id = DeviceInfo.getVendorName();
            if (!TextUtils.isEmpty(id)) {
                // The vendor-specific identifier is used only when the lowercased vendor name
                // equals one of two fixed values.
                if (id.toLowerCase().equals(StringDecoder.decrypt2(new byte[0], 247))
                        || id.toLowerCase().equals(XorCipher.decrypt(new byte[0], 90))) {
                    id = DeviceInfo.getVendorDeviceId("") + DeviceInfo.getIdSuffix();
                    if (!TextUtils.isEmpty(id)) {
                        idSource = DeviceInfo.getIdSuffix() + XorCipher.decrypt(new byte[0], 38);
                        deviceId = UUID.nameUUIDFromBytes(id.getBytes()).toString();
                    }
                    LogUtils.info(XorCipher.decrypt(new byte[0], 109), XorCipher.decrypt(new byte[0], 0) + id);
                }
            }
        }

        if (!isValidId(deviceId)) {
            if (sdkVersion >= 26) {
                String id = DeviceInfo.getModernDeviceId();
                // One fixed value is rejected as if it were empty, and the second
                // getModernDeviceId call rebuilds the id with its suffix.
                if (!TextUtils.isEmpty(id) && !id.equals(StringDecoder.decrypt2(new byte[0], 61))) {
                    id = DeviceInfo.getModernDeviceId() + DeviceInfo.getModernIdSuffix();
                    if (!TextUtils.isEmpty(id)) {
                        idSource = DeviceInfo.getModernIdSuffix() + StringDecoder.decrypt2(new byte[0], 44);
                        deviceId = UUID.nameUUIDFromBytes(id.getBytes()).toString();
                    }
                    LogUtils.info(StringDecoder.decrypt2(new byte[0], 114), XorCipher.decrypt(new byte[0], 29) + id);
                }
            }
        }

        if (!isValidId(deviceId)) {
            String id = DeviceInfo.getFallbackDeviceId() + DeviceInfo.getIdSuffix();
            if (!TextUtils.isEmpty(id)) {
                idSource = DeviceInfo.getIdSuffix() + XorCipher.decrypt(new byte[0], 25);
                deviceId = UUID.nameUUIDFromBytes(id.getBytes()).toString();
            }
            LogUtils.info(XorCipher.decrypt(new byte[0], 177), XorCipher.decrypt(new byte[0], 240) + id);
        }

        if (!isValidId(deviceId)) {
            LogUtils.info(XorCipher.decrypt(new byte[0], 176), XorCipher.decrypt(new byte[0], 120));
            // idSource is left at whatever an earlier step set, or at its previous value.
            deviceId = XorCipher.decrypt(new byte[0], 198);
        }

        // Results equal to one fixed value are kept only in memory and never written to storage.
        if (!deviceId.equals(StringDecoder.decrypt2(new byte[0], 170))) {
            MmkvStore.getMMKV().putString(XorCipher.decrypt(new byte[0], 114), deviceId);
            MmkvStore.getMMKV().putString(StringDecoder.decrypt2(new byte[0], 69), idSource);
        }
    }

    // True when s is non-empty and does not match the decoded pattern
    public boolean isValidId(String s) {
        if (TextUtils.isEmpty(s)) {
            return false;
        }
        // matches() needs the whole string to fit the pattern, so only identifiers that match it
        // completely are rejected. The pattern is compiled again on every call.
        return !Pattern.compile(StringDecoder.decrypt2(new byte[0], 26)).matcher(s).matches();
    }

    public String getEncodedIdSource() {
        if (TextUtils.isEmpty(idSource)) {
            // A value loaded from storage or the fixed default is cached in the field, so later
            // calls skip the lookup.
            idSource = MmkvStore.getMMKV().getString(StringDecoder.decrypt2(new byte[0], 116), "");
            if (TextUtils.isEmpty(idSource)) {
                idSource = XorCipher.decrypt(new byte[0], 243);
            }
        }
        String encoded = Base64Codec.encode(idSource.getBytes());
        LogUtils.info(XorCipher.decrypt(new byte[0], 154), StringDecoder.decrypt2(new byte[0], 117) + encoded);
        return encoded;
    }

    public String getDeviceId() {
        deviceId = MmkvStore.getString(XorCipher.decrypt(new byte[0], 25), "");
        if (TextUtils.isEmpty(deviceId) && AppContextHolder.getContext().isReady()) {
            long lastTime = lastCheckTime;
            long now = System.currentTimeMillis();
            // The first empty read only records the time and returns the empty value.
            if (lastTime == 0) {
                lastCheckTime = now;
            } else {
                // Retry only after the first check is more than 1.5 s old
                if (now - lastTime > 1500) {
                    // Raising retryCount first lets refreshDeviceId pass its gate even when the
                    // candidate is empty.
                    retryCount++;
                    refreshDeviceId(DeviceInfo.getCandidateDeviceId(), true);
                }
            }
        }
        // The returned value may still be empty, or an invalid stored value, if no source produced
        // a usable identifier.
        return deviceId;
    }
}
