/*
 * Counts incoming events, forwards notifications to two tracking back ends, and watches for bursts
 * of activity. onEvent bumps the counters, keeps up to nine timestamps to spot a tenth event
 * arriving soon after the oldest, and calls reportStatus to send threshold notifications. For
 * allowed events, onEvent and writeEntry share a 16-slot ring guarded by the slots lock: onEvent
 * raises errorCount and writeEntry can lower it, and six errors trigger reportStartup and a reset.
 * limitRate separately counts allowed events in one-minute windows. Every notification passes
 * through sendEventWithParams.
 */
package app.ads.manager;

import android.text.TextUtils;

import com.tentpn.DeviceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.common.system.android.storage.LogUtils;
import app.bootstrap.Tracker;
import app.net.download.core.base.SingletonBase;
import app.charge.decode.StringDecoder;
import app.charge.decode.XorCipher;

public class EventTracker extends SingletonBase {
    /**
     * Eagerly created single instance, which getInstance returns.
     */
    public static final EventTracker instance = new EventTracker();

    // Ring buffer of 16 entries: 1 = written by writeEntry, 2 = written by onEvent
    public final int[] slots = new int[16];
    /**
     * Grows with every ring write and is only reduced modulo 16 when indexing, so it counts total
     * writes since the last reset.
     */
    public int writeIndex;
    public int errorCount;
    /**
     * Holds at most nine elapsed-time readings, oldest first.
     */
    public ArrayList<Long> timestamps = new ArrayList<>();
    public static EventTracker getInstance() { return instance; }
    public int eventCount;
    public int matchCount;

    public int windowCount;
    public long windowStart;

    /**
     * Returns false for null or empty input. Otherwise it lowercases the event and rejects it if
     * it contains any of three decoded substrings.
     */
    public final boolean isAllowed(String event)
    {
        if (TextUtils.isEmpty(event)) return false;
        String lower = event.toLowerCase();
        return !lower.contains(XorCipher.decrypt(new byte[]{}, 217))
                && !lower.contains(StringDecoder.decrypt2(new byte[]{}, 14))
                && !lower.contains(XorCipher.decrypt(new byte[]{}, 215));
    }

    public void reportStatus() {
        // Exact-value cases, so each threshold sends its notification once, on the call where the
        // counter reaches it.
        switch (eventCount) {
            case 20:
                sendEvent(XorCipher.decrypt(new byte[]{}, 152));
                break;
            case 30:
                sendEvent(XorCipher.decrypt(new byte[]{}, 231));
                break;
            case 40:
                sendEvent(StringDecoder.decrypt2(new byte[]{}, 85));
                break;
            case 50:
                sendEvent(XorCipher.decrypt(new byte[]{}, 34));
                break;
        }
        switch (matchCount) {
            case 10: sendEvent(StringDecoder.decrypt2(new byte[]{}, 237)); break;
            case 20: sendEvent(StringDecoder.decrypt2(new byte[]{}, 70)); break;
            case 30: sendEvent(XorCipher.decrypt(new byte[]{}, 116)); break;
        }
    }

    public final void reportOverflow() {
        sendEvent(StringDecoder.decrypt2(new byte[]{}, 35));
        LogUtils.info(XorCipher.decrypt(new byte[]{}, 34),
                StringDecoder.decrypt2(new byte[]{}, 4));
    }

    public final void reportStartup() {
        sendEvent(XorCipher.decrypt(new byte[]{},
                244));
        LogUtils.info(XorCipher.decrypt(new byte[]{}, 29),
                XorCipher.decrypt(new byte[]{}, 165));
    }

    public void limitRate(String event) {
        if (!isAllowed(event)) return;
        LogUtils.warn(StringDecoder.decrypt2(new byte[]{}, 122),
                XorCipher.decrypt(new byte[]{}, 33)
                        + windowCount
                        + XorCipher.decrypt(new byte[]{}, 75) + windowStart);

        // Start a new one-minute window when the current one expired or the clock went back
        long elapsed = DeviceInfo.getElapsedRealtime() - windowStart;
        if (elapsed > 60_000 || elapsed < 0) {
            windowStart = DeviceInfo.getElapsedRealtime();
            windowCount = 0;
        }

        windowCount++;
        // The 101st allowed event in a window resets the window and reports overflow, so counts 1
        // through 100 pass quietly.
        if (windowCount > 100) {
            windowStart = DeviceInfo.getElapsedRealtime();
            windowCount = 0;
            reportOverflow();
        }
    }

    public void onEvent(String event) {
        eventCount++;
        // matchCount counts only events equal to one decoded name and feeds the second threshold
        // switch in reportStatus.
        if (event.equals(StringDecoder.decrypt2(new byte[]{}, 140))) matchCount++;
        if (timestamps.size() < 9) {
            timestamps.add(DeviceInfo.getElapsedRealtime());
        } else if (timestamps.size() == 9) {
            // Reached on the tenth event after the list filled. If it is within 180 of the oldest
            // stored reading, the list is cleared and a burst notification is sent. Otherwise the
            // window slides forward by one.
            if (DeviceInfo.getElapsedRealtime() - timestamps.get(0) <= 180) {
                timestamps.clear();
                sendEvent(XorCipher.decrypt(new byte[]{}, 91));
            } else {
                timestamps.remove(0);
                timestamps.add(DeviceInfo.getElapsedRealtime());
            }
        }

        reportStatus();

        if (!isAllowed(event)) return;
        synchronized (slots) {
            LogUtils.warn(StringDecoder.decrypt2(new byte[]{}, 57),
                    StringDecoder.decrypt2(new byte[]{},
                            128) + writeIndex +
                            XorCipher.decrypt(new byte[]{}, 137)
                            + errorCount);
            // Looks at the slot after the one being written. On a fresh all-zero ring, six onEvent
            // calls in a row each find a non-2 slot, so errorCount reaches 6.
            if (slots[(writeIndex + 1) % 16] != 2) errorCount++;
            slots[writeIndex % 16] = 2;
            writeIndex++;
            LogUtils.warn(StringDecoder.decrypt2(new byte[]{}, 242),
                    StringDecoder.decrypt2(new byte[]{},
                            89) + writeIndex +
                            XorCipher.decrypt(new byte[]{}, 126)
                            + errorCount);

            if (errorCount >= 6) {
                reportStartup();
                writeIndex = 0;
                errorCount = 0;
                // Copies a fresh zero array over the ring so that every slot reads as unwritten
                // again.
                System.arraycopy(new int[16], 0, slots, 0, 16);
            }
        }
    }

    public void sendEventWithParams(String eventName, Map<String, String> params) {
        if (params != null) {
            Tracker.recordWithParams(eventName, params);
        } else {
            Tracker.record(eventName);
        }
        // Exceptions from the second back end are swallowed, so the recording already made through
        // Tracker stands either way.
        try {
            Map<String, Object> sdkParams = new HashMap<>();
            // Params are copied into a Map of Object values because trackEvent takes that type. A
            // null map sends an empty one.
            if (params != null) sdkParams.putAll(params);
            com.evtelin.EventTracker.trackEvent(eventName, sdkParams);
        } catch (Exception ignored) {}
    }

    public void sendEvent(String eventName) {
        sendEventWithParams(eventName, null);
    }

    public void writeEntry(String event) {
        if (!isAllowed(event)) return;
        synchronized (slots) {
            LogUtils.warn(StringDecoder.decrypt2(new byte[]{}, 19),
                    StringDecoder.decrypt2(new byte[]{76, 48, 65, 117, 82, 122, 78, 99, 76, 110, 48, 86, 101, 103, 48, 116,
                            68, 83, 49, 79, 73, 107, 115, 111, 81, 119, 74, 115, 67, 70, 115, 122,
                            88, 67, 116, 111, 66, 51, 73, 99, 97, 66, 115, 55, 66, 105, 89, 61, 10}, 66) + writeIndex +
                    XorCipher.decrypt(new byte[]{}, 64)
                            + errorCount);
            // Lowers errorCount only when the next slot was last written by onEvent, offsetting a
            // later increase there.
            if (slots[(writeIndex + 1) % 16] == 2) errorCount--;
            slots[writeIndex % 16] = 1;
            writeIndex++;
        }
    }

    public void sendReport(Map<String, String> event) {
        // Sends one fixed decoded event name. A null map falls back to recording without
        // parameters.
        sendEventWithParams(StringDecoder.decrypt2(new byte[]{}, 90), event);
        LogUtils.info(XorCipher.decrypt(new byte[]{}, 2),
                XorCipher.decrypt(new byte[]{}, 237));
    }
}
