/*
 * Reads and writes typed values in MmkvStore and picks the storage key from a numeric type code.
 * Byte arrays are stored as hex strings through DeviceInfo.toHex and turned back into bytes with
 * DeviceInfo.hexToBytes, while codes 12 and 23 hold plain ints. Each method builds its key string
 * from StringDecoder or XorCipher on every call. Unknown codes fall to a default branch that
 * writes nothing and reads an empty or zero result. initialize does nothing, so no setup call is
 * needed before the other methods.
 */
package app.sdk.analytics.internal.model.keys;

import android.content.Context;

import com.tentpn.DeviceInfo;

import app.charge.decode.StringDecoder;
import app.charge.decode.XorCipher;
import app.common.system.android.storage.MmkvStore;

/**
 * 按类型读写偏好存储中的值。
 */
public final class PrefKeys {

    /**
     * 不执行任何操作。
     */
    public static void initialize(Context context) {
    }

    /**
     * 按类型读取存储的字节，未知类型返回空数组。
     */
    public static byte[] getKeyBytes(int keyType) {
        // The byte codes accepted here are 19, 20, 21, 22, 24 and 25. Code 23 belongs to the int
        // methods, so here it takes the default branch.
        String key = null;
        switch (keyType) {
            case 19:
                key = StringDecoder.decrypt2(new byte[]{}, 151);
                break;
            case 20:
                key = StringDecoder.decrypt2(new byte[]{}, 117);
                break;
            case 21:
                key = StringDecoder.decrypt2(new byte[]{}, 93);
                break;
            case 22:
                key = XorCipher.decrypt(new byte[]{}, 73);
                break;
            case 24:
                key = StringDecoder.decrypt2(new byte[]{}, 21);
                break;
            case 25:
                key = StringDecoder.decrypt2(new byte[]{}, 167);
                break;
            default:
                // An unknown code returns an empty array rather than null, so callers can test the
                // length without a null check.
                return "".getBytes();
        }
        // When no entry exists, the empty default string is what gets passed to hexToBytes.
        return DeviceInfo.hexToBytes(MmkvStore.getString(key, ""));
    }

    /**
     * 按类型存储字节，未知类型忽略。
     */
    public static void setStoredBytes(int keyType, byte[] bytes) {
        String key = null;
        switch (keyType) {
            case 19:
                key = XorCipher.decrypt(new byte[]{}, 34);
                break;
            case 20:
                key = StringDecoder.decrypt2(new byte[]{}, 155);
                break;
            case 21:
                key = StringDecoder.decrypt2(new byte[]{}, 128);
                break;
            case 22:
                key = XorCipher.decrypt(new byte[]{}, 47);
                break;
            case 24:
                key = XorCipher.decrypt(new byte[]{}, 8);
                break;
            case 25:
                key = XorCipher.decrypt(new byte[]{}, 101);
                break;
            default:
                // An unknown code returns before the store is touched, so nothing is written.
                return;
        }
        // The bytes are encoded as hex so they can be saved with putString; getKeyBytes reverses
        // this with hexToBytes.
        String value = DeviceInfo.toHex(bytes);
        MmkvStore.putString(key, value);
    }

    /**
     * 获取整数值。
     */
    public static int getStoredInt(int keyType) {
        String key = null;
        // The try block covers both key building and the read. Any exception is printed and 0 is
        // returned, the same value as a missing entry or an unknown code.
        try {
            switch (keyType) {
                case 12:
                    key = StringDecoder.decrypt2(new byte[]{}, 65);
                    break;
                case 23:
                    key = StringDecoder.decrypt2(new byte[]{}, 14);
                    break;
                default:
                    return 0;
            }
            return MmkvStore.getInt(key, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 存储整数值。
     */
    public static void setStoredInt(int keyType, int value) {
        String key = null;
        switch (keyType) {
            case 12:
                key = StringDecoder.decrypt2(new byte[]{}, 62);
                break;
            case 23:
                key = XorCipher.decrypt(new byte[]{}, 138);
                break;
            default:
                return;
        }
        // This method has no try block, unlike getStoredInt, so an exception from key building or
        // from the write reaches the caller.
        MmkvStore.putInt(key, value);
    }
}
