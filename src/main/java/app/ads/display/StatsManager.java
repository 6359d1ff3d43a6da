/*
 * Counts incoming events in MmkvStore and forwards selected ones to one registered listener.
 * Callers get the shared instance, set a listener and a list of pending keys, then feed events to
 * dispatch. Only one command value passes dispatch's check, and for it the map's own command entry
 * drives two saved counters before the listener may be notified. Each public method logs its input
 * through LogUtils.warn first.
 */
package app.ads.display;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

import app.charge.decode.StringDecoder;
import app.charge.decode.XorCipher;
import app.common.system.android.storage.LogUtils;
import app.common.system.android.storage.MmkvStore;

/**
 * 事件统计管理器
 * 累计事件计数，并将匹配的事件转发给监听器
 */
public class StatsManager {
    public static StatsManager instance;
    public PrefsHelper.EventListener listener;
    public ArrayList<String> pendingKeys;

    /**
     * Created on the first call; later calls return the same object.
     */
    public static StatsManager getInstance() {
        if (instance == null) {
            instance = new StatsManager();
        }
        return instance;
    }

    /**
     * A null listener is ignored, so the previous one stays in place.
     */
    public void setListener(PrefsHelper.EventListener eventListener) {
        String logMsg = XorCipher.decrypt(new byte[]{}, 0x3f) + eventListener;
        LogUtils.warn(XorCipher.decrypt(new byte[]{}, 0xa), logMsg);
        if (eventListener != null) {
            this.listener = eventListener;
        }
    }

    public final void countIfValid(HashMap<String, String> map) {
        String logMsg = XorCipher.decrypt(new byte[]{}, 0x78) + map;
        LogUtils.warn(XorCipher.decrypt(new byte[]{}, 0xf5), logMsg);

        String cmd = map.get(StringDecoder.decrypt2(new byte[]{}, 0xce));
        String param = map.get(StringDecoder.decrypt2(new byte[]{}, 0x6a));

        // Counts only when the param entry is non-empty and differs from one fixed value; an
        // absent or empty entry leaves the counter untouched.
        if (!TextUtils.isEmpty(param) && !XorCipher.decrypt(new byte[]{}, 0xf).equals(param)) {
            // A missing counter reads as 0, so the first counted event stores 1.
            int newCount = MmkvStore.getInt(XorCipher.decrypt(new byte[]{}, 0xc3) + cmd, 0) + 1;
            MmkvStore.putInt(XorCipher.decrypt(new byte[]{}, 0xb8) + cmd, newCount);
        }
    }

    public void dispatch(String cmd, HashMap<String, String> map) {
        String logMsg = XorCipher.decrypt(new byte[]{}, 0x6d) + cmd + XorCipher.decrypt(new byte[]{}, 0x2e) + map;
        LogUtils.warn(XorCipher.decrypt(new byte[]{}, 0xd4), logMsg);

        // Any other command, or a null map, is dropped without counting or notifying.
        if (StringDecoder.decrypt2(new byte[]{}, 0xc4).equals(cmd) && map != null) {
            this.countEvent(map);
            this.countIfValid(map);
            // The listener fires only for commands in pendingKeys, and only after both counters
            // are updated.
            if (this.pendingKeys != null && this.pendingKeys.contains(cmd) && this.listener != null) {
                this.listener.onEvent(cmd, map);
            }
        }
    }

    // Counting needs nothing set up before the first event.
    public void start() {
    }

    public void setPendingKeys(ArrayList<String> arrayList) {
        String logMsg = XorCipher.decrypt(new byte[]{}, 0x3d) + arrayList;
        LogUtils.warn(StringDecoder.decrypt2(new byte[]{}, 0x5e), logMsg);
        // A null or empty list is ignored, keeping any earlier list.
        if (arrayList != null && arrayList.size() > 0) {
            this.pendingKeys = arrayList;
        }
    }

    public final void countEvent(HashMap<String, String> map) {
        String logMsg = StringDecoder.decrypt2(new byte[]{}, 0x32) + map;
        LogUtils.warn(XorCipher.decrypt(new byte[]{}, 0xc4), logMsg);

        String cmd = map.get(StringDecoder.decrypt2(new byte[]{}, 0x55));
        int newCount = MmkvStore.getInt(XorCipher.decrypt(new byte[]{}, 0x2c) + cmd, 0) + 1;
        MmkvStore.putInt(StringDecoder.decrypt2(new byte[]{}, 0xc7) + cmd, newCount);
    }
}
