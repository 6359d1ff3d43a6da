/*
 * Receiver owned by a RetryHandler; on each broadcast it builds a StartupRunnable for itself and
 * runs it at once.
 */
package com.xiaomi.onetrack.scheduler2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** The retry handler's receiver: on its broadcast the handler rechecks and reschedules the uploads. */
public class ReceiverHolder extends BroadcastReceiver {
    public final RetryHandler handler;

    public ReceiverHolder(RetryHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // run is called directly, not posted, so the work happens on the thread that delivers the
        // broadcast.
        new StartupRunnable(this).run();
    }
}
