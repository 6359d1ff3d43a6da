/*
 * Drives upload scheduling on a Looper thread: message codes 0, 1 and 2 are timed requests to
 * upload pending data of that type, and code 1000 is a backoff check. handleMessage acts only when
 * credentials, network and stored data are all present. A failed upload arms the check, and each
 * failed check doubles retryDelay, up to twenty minutes, until an upload of type 2 succeeds. While
 * a check is pending, scheduleMessage refuses new requests.
 */
package com.xiaomi.onetrack.scheduler2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.atomic.AtomicBoolean;

import app.charge.decode.StringDecoder;
import app.charge.decode.XorCipher;
import com.xiaomi.onetrack.cache.Settings2;
import com.xiaomi.onetrack.context.AppContext;
import com.xiaomi.onetrack.util.ExecutorUtil;
import com.xiaomi.onetrack.util.Logger2;

public class RetryHandler extends Handler {
    private static final String logTag = null;
    private static final int initialRetryDelay = 5000;
    private static final int shortDelay = 15000;
    private final int MSG_CHECK = 1000;
    private final int baseDelay = 10000;
    private final int maxDelay = maxRetryDelayLimit;
    private static final int maxRetryDelayLimit = 20 * 60 * 1000;
    /**
     * Current backoff interval in ms; starts at 10000 and in this code is changed only by
     * scheduleRetry.
     */
    private int retryDelay = baseDelay;
    private AtomicBoolean running = new AtomicBoolean(false);
    /**
     * Field initializers run before the constructor body, so the receiver exists by the time
     * registerReceiver uses it.
     */
    private BroadcastReceiver receiver = new ReceiverHolder(this);

    public RetryHandler(Looper looper) {
        super(looper);
        registerReceiver(AppContext.getContext());
    }

    /**
     * Returns the live flag object, so every caller reads and changes the same state.
     */
    public static AtomicBoolean getRunning(RetryHandler retryHandler) {
        return retryHandler.running;
    }

    /**
     * On failure, e.g. 10000, 20000, 40000 and so on, until 10000*128 = 1280000 is clamped to
     * 1200000. On success the delay returns to 10000 and no check is queued, which lets
     * scheduleMessage accept requests again.
     */
    private void scheduleRetry() {
        if (!UploadManager.getInstance().uploadPending(2)) {
            // Drops any other queued check so that one check stays pending.
            removeMessages(MSG_CHECK);
            // Double the retry delay, capped at the maximum
            retryDelay *= 2;
            if (retryDelay > maxRetryDelayLimit) {
                retryDelay = maxRetryDelayLimit;
            }
            Logger2.log(StringDecoder.decrypt2(new byte[]{}, 62), StringDecoder.decrypt2(new byte[]{}, 210) + retryDelay);
            sendEmptyMessageDelayed(MSG_CHECK, retryDelay);
        } else {
            retryDelay = baseDelay;
            Logger2.log(StringDecoder.decrypt2(new byte[]{}, 37), StringDecoder.decrypt2(new byte[]{}, 238));
        }
    }

    @Override // android.os.Handler
    public void handleMessage(Message message) {
        super.handleMessage(message);
        // If any condition fails, the message is dropped with only a log and nothing is
        // rescheduled.
        if (Settings2.hasCredentials() && Settings2.isNetworkAvailable() && !Settings2.isStoreEmpty()) {
            int type = message.what;
            if (type == MSG_CHECK) {
                scheduleRetry();
                return;
            }
            // Any code other than 1000 is passed straight through as the upload type.
            boolean uploaded = UploadManager.getInstance().uploadPending(type);
            Logger2.log(XorCipher.decrypt(new byte[]{}, 22), StringDecoder.decrypt2(new byte[]{}, 93) + uploaded + XorCipher.decrypt(new byte[]{}, 42) + type);
            if (!uploaded) {
                Logger2.log(StringDecoder.decrypt2(new byte[]{}, 86), StringDecoder.decrypt2(new byte[]{}, 114));
                // An already-queued check keeps its time; this path uses the current delay and
                // does not double it.
                if (!hasMessages(MSG_CHECK)) {
                    sendEmptyMessageDelayed(MSG_CHECK, retryDelay);
                    Logger2.log(XorCipher.decrypt(new byte[]{}, 171), XorCipher.decrypt(new byte[]{}, 6) + retryDelay);
                    return;
                }
                return;
            }
            return;
        }
        Logger2.log(StringDecoder.decrypt2(new byte[]{}, 227), StringDecoder.decrypt2(new byte[]{}, 156) + Settings2.hasCredentials() + XorCipher.decrypt(new byte[]{}, 230) + Settings2.isNetworkAvailable() + XorCipher.decrypt(new byte[]{}, 142) + Settings2.isStoreEmpty());
    }

    /**
     * With now true, a queued message of this type is replaced by one sent at once. With now
     * false, an existing one keeps its original time, and the Settings2 timeout applies only to
     * new ones.
     */
    public void scheduleMessage(int type, boolean now) {
        // During backoff, meaning a check is pending, new requests are ignored, not queued.
        if (!hasMessages(MSG_CHECK)) {
            if (now) {
                removeMessages(type);
            }
            if (!hasMessages(type)) {
                long delay = now ? 0L : Settings2.getTimeout(type);
                Logger2.log(XorCipher.decrypt(new byte[]{}, 42), StringDecoder.decrypt2(new byte[]{}, 23) + type + XorCipher.decrypt(new byte[]{}, 195) + delay);
                sendDelayed(type, delay);
                return;
            }
            return;
        }
        Logger2.log(XorCipher.decrypt(new byte[]{}, 40), XorCipher.decrypt(new byte[]{}, 88) + type);
    }

    /**
     * Passing this handler as scheduler makes the receiver run on this handler's Looper. A null
     * context or a failed registration leaves it unregistered without throwing.
     */
    private void registerReceiver(Context context) {
        if (context == null) {
            return;
        }
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(StringDecoder.decrypt2(new byte[]{}, 165));
            context.registerReceiver(receiver, intentFilter, null, this);
        } catch (Exception e) {
            Logger2.log(XorCipher.decrypt(new byte[]{}, 170), StringDecoder.decrypt2(new byte[]{}, 207) + e);
        }
    }

    private void sendDelayed(int what, long delay) {
        // Removing first keeps one message per code in the queue.
        removeMessages(what);
        Logger2.log(XorCipher.decrypt(new byte[]{}, 135), StringDecoder.decrypt2(new byte[]{}, 211) + what + StringDecoder.decrypt2(new byte[]{}, 96) + delay);
        sendEmptyMessageDelayed(what, delay);
    }

    public void startCheck() {
        // The work runs on a background executor rather than on this Looper.
        ExecutorUtil.execute(new RetryCheckRunnable(this));
    }
}
