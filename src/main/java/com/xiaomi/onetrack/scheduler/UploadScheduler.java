/*
 * Runs uploads on a dedicated HandlerThread, as a lazily created singleton. Construction starts
 * the thread, builds a SchedulerHandler on its looper and registers a network-change receiver with
 * the app context. Any message other than 10 makes the handler call EventUploader.uploadEvents on
 * that thread. Message 10 only checks connectivity and, if connected, schedules message 0 one
 * second later. At most one message per "what" value is queued at a time.
 */
package com.xiaomi.onetrack.scheduler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.xiaomi.onetrack.cache.Settings2;
import com.xiaomi.onetrack.context.AppContext;
import com.xiaomi.onetrack.net.NetworkUtils;
import com.xiaomi.onetrack.util.Logger2;

import stringguard.runtime.core.text.codec.StringDecoder;
import app.charge.decode.XorCipher;

public class UploadScheduler {

    private static final int MSG_CHECK_NETWORK = 10;
    private BroadcastReceiver receiver = null;

    private SchedulerHandler handler;

    private static final String unusedTag = null;

    private UploadScheduler() {
        // The receiver is created before the handler exists and only gets a reference to this
        // scheduler.
        receiver = new NetworkChangeReceiver(this);
        HandlerThread thread = new HandlerThread(XorCipher.decrypt(new byte[]{}, 0x98));
        thread.start();
        handler = new SchedulerHandler(thread.getLooper());
        // If AppContext has no context yet, the receiver is never registered and network changes
        // are not seen.
        registerReceiver(AppContext.getContext());
    }

    // lets the network receiver reach the scheduler's handler
    public static SchedulerHandler getHandler(UploadScheduler scheduler) {
        return scheduler.handler;
    }

    public void triggerCheck() {
        // Uses type 0, so this schedules an upload after Settings2.getTimeout(0) milliseconds
        // unless one is already queued.
        handler.requestCheck(0);
    }

    public static final class SchedulerHandler extends Handler {

        public SchedulerHandler(Looper looper) {
            super(looper);
        }

        public void requestCheck(int type) {
            // A message already pending for this type is kept and keeps its original due time. The
            // new request is dropped rather than resetting the timer.
            if (hasMessages(type)) {
                Logger2.debug(XorCipher.decrypt(new byte[]{}, 0x7C), StringDecoder.decrypt2(new byte[]{}, 0x84) + type);
            } else {
                long delayMs = Settings2.getTimeout(type);
                Logger2.debug(StringDecoder.decrypt2(new byte[]{}, 0xD0), XorCipher.decrypt(new byte[]{}, 0x62) + type + StringDecoder.decrypt2(new byte[]{}, 0x27) + delayMs);
                scheduleMessage(type, delayMs);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Logger2.debug(StringDecoder.decrypt2(new byte[]{}, 0xDF), StringDecoder.decrypt2(new byte[]{}, 0xA4) + msg.what);
            // Only value 10 is a connectivity check. Every other value, including 0, falls through
            // to an upload.
            if (msg.what == MSG_CHECK_NETWORK) {
                boolean networkAvailable = NetworkUtils.isNetworkConnected();
                Logger2.debug(StringDecoder.decrypt2(new byte[]{}, 0xD7), StringDecoder.decrypt2(new byte[]{}, 0x36) + networkAvailable);

                if (networkAvailable) {
                    // check to upload
                    scheduleMessage(0, 1000);
                }
                return;
            } else {
                // Runs synchronously on the handler thread, so later messages wait until the
                // upload returns.
                EventUploader.uploadEvents();
            }
        }

        public void cancelAll() {
            // Passing null removes every pending message and callback on this handler, whatever
            // its "what" value.
            removeCallbacksAndMessages(null);
        }

        private void scheduleMessage(int msgWhat, long delayMs) {
            // first remove messages
            removeMessages(msgWhat);
            Logger2.debug(XorCipher.decrypt(new byte[]{}, 0x3C), StringDecoder.decrypt2(new byte[]{}, 0x7A) + msgWhat + XorCipher.decrypt(new byte[]{}, 0x52) + delayMs);
            sendEmptyMessageDelayed(msgWhat, delayMs);
        }
    }

    /**
     * volatile, so double-checked locking publishes a fully built instance to other threads.
     */
    private static volatile UploadScheduler instance = null;
    public static UploadScheduler getInstance() {
        if (instance == null) {
            synchronized (UploadScheduler.class) {
                if (instance == null) {
                    instance = new UploadScheduler();
                }
            }
        }

        return instance;
    }

    private void registerReceiver(Context context) {
        if (context == null) {
            return;
        }
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(XorCipher.decrypt(new byte[]{}, 0xD1));
            context.registerReceiver(receiver, filter);
        } catch (Exception e) {
            // Registration failures are only logged, and the scheduler stays usable for direct
            // triggerCheck calls.
            Logger2.debug(StringDecoder.decrypt2(new byte[]{}, 0xEA), StringDecoder.decrypt2(new byte[]{}, 0x4D) + e);
        }
    }
}
