/*
 * Lazily created singleton that reads values from MMKV per id, each under a fixed prefix followed
 * by the id. It also passes listener registration, events and module lists on to StatsManager.
 */
package app.ads.display;

import java.util.ArrayList;
import java.util.HashMap;

import app.common.system.android.storage.MmkvStore;
import app.charge.core.text.decode.StringDecoder;
import app.charge.decode.XorCipher;

public class PrefsHelper {
    /**
     * Public static field, set lazily by getInstance on its first call.
     */
    public static PrefsHelper instance;

    public static PrefsHelper getInstance() {
        if (instance == null) {
            instance = new PrefsHelper();
        }

        return instance;
    }


    public long readLong(String id) {
        // Returns -1 when nothing is stored, so callers can tell a missing value from a stored
        // zero.
        return MmkvStore.getLong(XorCipher.decrypt(new byte[]{}, 176) + id, -1);
    }

    public interface EventListener {
        void onEvent(String eventId, HashMap<String, String> params);
    }

    public int readCounter(String id) {

        // Returns 0 when the counter was never stored, the same result as a stored zero.
        return MmkvStore.getInt(StringDecoder.decrypt2(new byte[]{}, 145) + id, 0);

    }

    public int readInt(String id) {
        return MmkvStore.getInt(XorCipher.decrypt(new byte[]{}, 171) + id, 0);
    }


    public boolean readFlag(String id) {
        // Returns false when nothing is stored under the prefixed key.
        return MmkvStore.getBoolean(XorCipher.decrypt(new byte[]{}, 222) + id, false);
    }

    public void addListener(PrefsHelper.EventListener listener) {
        // StatsManager receives the listener through setListener, so the name suggests multiple
        // listeners but there is one setter call.
        StatsManager.getInstance().setListener(listener);
    }


    public void sendEvent(String eventId, HashMap<String, String> params) {
        StatsManager.getInstance().dispatch(eventId, params);
    }

    public void sendModuleList(ArrayList<String> pModulesList) {
        StatsManager.getInstance().setPendingKeys(pModulesList);
    }
}
