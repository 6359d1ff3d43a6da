/*
 * Starts the handler's check, then, when the network is connected, queues upload messages for
 * types 0, 1 and 2, each delayed by that type's Settings2 timeout. Types already queued keep their
 * timers.
 */
package com.xiaomi.onetrack.scheduler2;

import app.charge.decode.StringDecoder;
import app.charge.decode.XorCipher;
import com.xiaomi.onetrack.cache.Settings2;
import com.xiaomi.onetrack.net.NetworkUtils;
import com.xiaomi.onetrack.util.Logger2;

public class StartupRunnable implements Runnable {
    public final ReceiverHolder owner;

    public StartupRunnable(ReceiverHolder receiverHolder) {
        this.owner = receiverHolder;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.owner.handler.startCheck();
        try {
            boolean networkConnected = NetworkUtils.isNetworkConnected();
            Logger2.log(XorCipher.decrypt(new byte[]{-41, -89, -53, -92, -59, -95, -11, -100, -15, -108, -26}, 130), StringDecoder.decrypt2(new byte[]{}, 120) + networkConnected);
            if (networkConnected) {
                for (int i : new int[]{0, 1, 2}) {
                    int timeout = Settings2.getTimeout(i);
                    if (!this.owner.handler.hasMessages(i)) {
                        // Posts directly rather than through scheduleMessage, so a pending backoff
                        // check does not block these.
                        this.owner.handler.sendEmptyMessageDelayed(i, timeout);
                    }
                }
            }
        } catch (Exception e) {
            // An error from the network query or settings skips the remaining types.
            Logger2.log(StringDecoder.decrypt2(new byte[]{}, 66), StringDecoder.decrypt2(new byte[]{}, 82) + e);
        }
    }
}
