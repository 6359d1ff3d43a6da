/*
 * Gathers device, app, network and advertising identifiers into one singleton, mostly by
 * delegating to DeviceIdentity, MmkvStore, AdManagerHolder and ConfigHolder. populateFields fills
 * the public string fields in one pass and must run before they are read. Until then those fields
 * hold empty strings or initial labels from StringDecoder and XorCipher. The getter methods fetch
 * their values afresh on every call rather than reading these fields.
 */
package app.core.util.device;

import android.os.Build;
import android.text.TextUtils;

import com.identity.DeviceIdentity;
import com.settings.ConfigStore;

import java.util.Locale;

import app.common.system.android.storage.MmkvStore;
import app.identity.DeviceIdManager;
import app.core.util.device.ads.AdManagerHolder;
import app.core.util.device.config.ConfigHolder;
import app.support.text.crypto.codec.StringDecoder;
import app.charge.decode.XorCipher;

public class DeviceInfo {
    public static DeviceInfo instance;
    public String mode = "";
    public String fallbackId = "";
    public String adKey = "";
    public String uniqueId = "";
    public String deviceId2 = "";
    public String activeDeviceId = "";
    public String systemInfo = "";
    public String appVersionName = "";
    public String defaultValue = StringDecoder.decrypt2(new byte[]{}, 140);
    public String osRelease = "";
    public String brand = "";
    public String model = "";
    public String packageName = "";
    /**
     * Holds this XorCipher label until populateFields replaces it with one of two StringDecoder
     * labels.
     */
    public String networkType = XorCipher.decrypt(new byte[]{}, 137);
    public int counter = 0;

    /**
     * Creates the instance on first use and returns that same object afterwards.
     */
    public static DeviceInfo getInstance() {
        if (instance == null) {
            instance = new DeviceInfo();
        }
        return instance;
    }

    public String getResolvedConfig() {
        String encryptedResolvedConfig = XorCipher.decrypt(new byte[]{}, 52);
        return ConfigStore.resolveValue(encryptedResolvedConfig);
    }

    /**
     * A missing or empty stored code falls back to Locale.getDefault().getCountry(). For example,
     * with nothing stored and a default locale of en_US, the result is "US". The fallback can
     * itself be empty when the locale carries no country.
     */
    public String getLocaleCountry() {
        String encryptedCountry = XorCipher.decrypt(new byte[]{}, 170);
        String countryCode = MmkvStore.getString(encryptedCountry, "");
        return TextUtils.isEmpty(countryCode)
            ? Locale.getDefault().getCountry()
            : countryCode;
    }

    public String getConfig() {
        return DeviceIdentity.getConfigString();
    }

    public String getAdManagerId() {
        return DeviceIdManager.getInstance().getEncodedIdSource();
    }

    public String getHashedId() {
        return DeviceIdentity.getHashedDeviceId();
    }

    /**
     * Returns an empty string when the key has never been stored.
     */
    public String getStoredValue() {
        return MmkvStore.getString(StringDecoder.decrypt2(new byte[]{}, 9), "");
    }

    public String getInstallIdValue() {
        return DeviceIdentity.getInstallId();
    }

    public String getCachedOtherId() {
        return DeviceIdentity.getCachedDeviceId2();
    }

    /**
     * Each call overwrites every listed field with current values, so calling it again refreshes
     * them. The Build values are read straight from the operating system constants.
     */
    public void populateFields() {
        fallbackId = DeviceIdentity.createFallbackId();
        adKey = AdManagerHolder.getInstance().getAdKey();
        uniqueId = DeviceIdentity.getUniqueId();
        deviceId2 = DeviceIdentity.getDeviceId2();
        activeDeviceId = DeviceIdentity.getActiveDeviceId();
        systemInfo = DeviceIdentity.getSystemInfo();
        appVersionName = DeviceIdentity.getAppVersionName();
        osRelease = Build.VERSION.RELEASE;
        brand = Build.BRAND;
        model = Build.MODEL;
        packageName = DeviceIdentity.getPackageName();
        // network type code 2 selects the first label, anything else the second
        networkType = DeviceIdentity.getNetworkType() == 2
            ? StringDecoder.decrypt2(new byte[]{},
                220)
            : StringDecoder.decrypt2(new byte[]{}, 175);
    }

    /**
     * Returns 0 when nothing has been stored under the key.
     */
    public int getStoredCount() {
        return MmkvStore.getInt(StringDecoder.decrypt2(new byte[]{}, 125), 0);
    }

    public String getUniqueIdValue() {
        return DeviceIdentity.getOrCreateUniqueId();
    }

    public String getWifiName() {
        return DeviceIdentity.getWifiSsid();
    }

    /**
     * The region is looked up by the appId held in AdManagerHolder, so the result depends on that
     * holder already having an app id.
     */
    public String getAdRegion() {
        return ConfigHolder.getInstance().getRegion(AdManagerHolder.getInstance().appId);
    }

    public String getCachedDeviceIdValue() {
        return DeviceIdentity.getCachedDeviceId();
    }

    public String getCachedDeviceIdRaw() {
        // Uses the same AdManagerHolder appId as the key for the cached string.
        return DeviceIdentity.getCachedString(AdManagerHolder.getInstance().appId);
    }

    /**
     * String.valueOf turns the numeric carrier type into text, so 3 becomes "3".
     */
    public String getCarrierTypeString() {
        return String.valueOf(DeviceIdentity.getCarrierType());
    }

    /**
     * Unlike getLocaleCountry, there is no locale fallback here, so an empty string comes back
     * when nothing is stored.
     */
    public String getStoredCountry() {
        return MmkvStore.getString(XorCipher.decrypt(new byte[]{}, 45), "");
    }

    public int getStoredIntValue() {
        return DeviceIdentity.getStoredInt();
    }

    public String getConfigStringValue() {
        return DeviceIdentity.getStoredString();
    }

    public String getStoredTokenValue() {
        return DeviceIdentity.getStoredToken();
    }

    public String getAdCloseValue() {
        return ConfigHolder.getInstance().getCloseView();
    }
}
